/*
 * Sends an apply-mic operation through ApiRequests.operateMarryApplyMic with two constructor
 * strings and parses the reply. The declared result type is CommonTagBean, but the body is parsed
 * as MarryLivePermissionUserListBean, so callers receive that more specific object through a
 * CommonTagBean-typed callback.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryLivePermissionUserListBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchLivePermissionUsersTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String arg1;
    private String arg2;

    public FetchLivePermissionUsersTask(AsyncTaskCallback<CommonTagBean> callback, String arg1, String arg2) {
        super(callback);
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.operateMarryApplyMic(arg1, arg2);
        // Success with code 200 keeps the body; any other outcome leaves null.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        // Parsed with the more specific bean class, but callers see it typed as CommonTagBean and
        // need a cast to reach its own fields.
        return JsonParser.fromJson(resultStr, MarryLivePermissionUserListBean.class);
    }

}
