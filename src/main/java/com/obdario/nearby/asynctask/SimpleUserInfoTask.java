/*
 * Fetches a user's simple profile by id and parses it into a UserInfo for the base task's
 * callback, without reading or writing any cache. Null comes back for a failed or non-200 request
 * or a blank body.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.Gson;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.user.model.UserInfo;

public class SimpleUserInfoTask extends BaseAsyncTask<String, Integer, UserInfo> {

    public SimpleUserInfoTask(AsyncTaskCallback<UserInfo> aTaskCallback) {
        super(aTaskCallback);
        new Gson();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        // params[0] must be the user id; executing without arguments throws before any request is
        // made.
        String userId = params[0];
        UserInfo userInfo = null;
        String data = null;

        ApiResponse response = ApiRequests.getSimpleUserInfo(userId);

        if (response.success && response.code == 200) {
            data = response.data;
        }

        // A blank body returns null here, so the parser only ever sees a non-blank response body.
        if (StringUtil2.isBlank(data))
            return null;

        GsonParser parser = new GsonParser();
        userInfo = parser.parse(data, UserInfo.class);
        return userInfo;
    }
}
