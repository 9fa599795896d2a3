/*
 * Calls ApiRequests.getMyMarryHistory with a user id and a target id in the background and parses
 * a successful reply into a MarryCurrentResult for the callback. A failed request or an empty body
 * gives null.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryCurrentResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryCurrentByPairTask extends TagBeanAsyncTask<Void, Integer, MarryCurrentResult> {

    private String userId;
    private String targetId;

    public MarryCurrentByPairTask(String userId, String targetId, AsyncTaskCallback<MarryCurrentResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected MarryCurrentResult doInBackground(Void... voids) throws JSONException {
        // The reply from getMyMarryHistory is parsed as MarryCurrentResult, the same result type
        // MarryCurrentTask produces.
        HttpClient.ApiResponse response = ApiRequests.getMyMarryHistory(userId,targetId);
        String responseData = null;
        // For example, success with code 302 fails this test, so responseData stays null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // JsonParser is reached only when the body passes the empty check; a JSONException is not
        // handled here.
        return JsonParser.fromJson(responseData, MarryCurrentResult.class);
    }
}
