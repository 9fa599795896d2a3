/*
 * Calls ApiRequests.endVoip for the user id given at construction. On an HTTP 200 reply with a
 * non-empty body it returns the body parsed as a CommonTagBean to the callback, and anything else
 * returns null.
 */
package com.obdario.more.asynctask;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;

    public CommonTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voidArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.endVoip(this.userId);
        if (response.success && response.code == 200) {
            String result = response.data;
            // An empty body is not passed to the parser, so the callback sees null rather than a
            // parse of nothing.
            if (StringUtils2.isNotEmpty(result)) {
                return jsonParser.parse(result, CommonTagBean.class);
            }
        }
        return null;
    }
}
