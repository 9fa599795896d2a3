/*
 * Calls ApiRequests.getMarryIntroductionPage for a user in the background and parses a successful
 * reply into a MarryIntroducePageResult for the callback. A non-200 or unsuccessful response, or
 * an empty body, yields null.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryIntroducePageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryIntroducePageTask extends TagBeanAsyncTask<Void, Integer, MarryIntroducePageResult> {

    private String userId;

    /**
     * The final modifier only stops userId from being reassigned inside the constructor; it has no
     * effect on the field.
     */
    public MarryIntroducePageTask(final String userId, AsyncTaskCallback<MarryIntroducePageResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryIntroducePageResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryIntroductionPage(userId);
        String responseData = null;
        // Both success and code 200 are required; success with code 500, for example, keeps
        // responseData null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // The body is parsed only after it passes the empty check; a JSONException is not caught
        // here.
        return JsonParser.fromJson(responseData, MarryIntroducePageResult.class);
    }
}
