/*
 * Calls ApiRequests.acceptPkInvite with three strings and parses the body into a CommonTagBean.
 * The task keeps no shared state, and a null result means the response was not a successful 200 or
 * its body was empty.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class TripleCommonTagRetryFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * The callback comes first, then three strings passed to the request in this order.
     */
    public TripleCommonTagRetryFetchTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.acceptPkInvite(firstArg, secondArg, thirdArg);
        String responseResult = null;
        // Both checks are needed: success true with code 201 also leaves responseResult null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Rejected and empty responses end here with null.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
