/*
 * Sends two strings to ApiRequests.getPairCommonTag and parses the reply into a CommonTagBean, or
 * yields null for a response that is not a successful 200 or that has an empty body.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PairCommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;

    /**
     * The callback comes first, then the two strings, which reach the request in this order.
     */
    public PairCommonTagFetchTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getPairCommonTag(firstArg, secondArg);
        String responseResult = null;
        // With success false and code 200 this line is skipped and the result is null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
