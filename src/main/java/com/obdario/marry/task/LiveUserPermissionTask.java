/*
 * Sends ApiRequests.cancelMarryReserve with one string and parses a successful 200 body as a
 * MarryLiveUserPermissionBean, returning null when no body is kept.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryLiveUserPermissionBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveUserPermissionTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;

    public LiveUserPermissionTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.cancelMarryReserve(firstArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // The body is parsed as MarryLiveUserPermissionBean but returned under the CommonTagBean
        // result type, so code handling the result sees it typed as CommonTagBean.
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryLiveUserPermissionBean.class);
    }
}
