/*
 * Calls ApiRequests.getCandiesDetail for a user in the background and parses a successful body
 * into a MarryCandyDetailResult, which the base class passes to the callback. A failed request or
 * an empty body produces null.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryCandyDetailResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryCandyDetailTask extends TagBeanAsyncTask<Void, Integer, MarryCandyDetailResult> {
    private String userId;

    public MarryCandyDetailTask(AsyncTaskCallback<MarryCandyDetailResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryCandyDetailResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCandiesDetail(userId);
        String responseData = null;
        // Both conditions are required; success with code 404, for instance, leaves responseData
        // null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // The body reaches JsonParser only after the empty check; a JSONException from parsing is
        // not caught here.
        return JsonParser.fromJson(responseData, MarryCandyDetailResult.class);
    }
}
