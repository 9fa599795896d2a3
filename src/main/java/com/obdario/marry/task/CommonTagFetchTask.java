/*
 * Sends ApiRequests.acceptWedding with the tag key taken by the constructor and parses a
 * successful 200 body into a CommonTagBean.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;

    public CommonTagFetchTask(String tagKey, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = tagKey;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.acceptWedding(firstArg);
        String result = null;
        // Any other outcome leaves result null. A body that StringUtils2.isEmpty reports empty
        // makes the task return null instead of parsing.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, CommonTagBean.class);
    }
}
