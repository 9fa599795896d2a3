/*
 * Fetches medal info for one user with getMedalInfo in the background and parses the body into a
 * MedalInfoBean. The result is null when the call fails, the code is not 200 or the body is empty.
 */
package com.obdario.remote;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chatroom.entity.MedalInfoBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MedalInfoTask extends BaseAsyncTask<Void, Integer, MedalInfoBean> {
    private String userId;

    public MedalInfoTask(AsyncTaskCallback<MedalInfoBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MedalInfoBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMedalInfo(userId);
        String result = null;
        // A non-200 code or a failed call leaves result null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // The check is inverted compared with the sibling tasks: parsing happens only for a
        // non-empty body, and every other path falls through to null.
        if (StringUtils2.isNotEmpty(result)) {
            return jsonUtils.fromJson(result, MedalInfoBean.class);
        }
        return null;
    }

}
