/*
 * Calls ApiRequests.updateWedding with a user id, a target id, a token and an extra value in the
 * background and parses a successful reply into a MarryWeddingUpdateResult. The base class hands
 * that result, or null, to the callback.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryWeddingUpdateTask extends TagBeanAsyncTask<Void, Integer, MarryWeddingUpdateResult> {


    private String userId;
    private String token;
    private String targetId;
    private String extra;

    /**
     * The constructor takes userId, targetId, token and extra in that order, with the callback
     * last; updateWedding receives the four strings in the same order.
     */
    public MarryWeddingUpdateTask(String userId, String targetId, String token,
                                  String extra, AsyncTaskCallback<MarryWeddingUpdateResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.token = token;
        this.extra = extra;
    }

    @Override
    protected MarryWeddingUpdateResult doInBackground(Void... voids) throws JSONException {
        // All four fields are passed positionally, so reordering constructor arguments at a call
        // site would send values to the wrong parameter.
        HttpClient.ApiResponse response = ApiRequests.updateWedding(userId, targetId, token, extra);
        String responseData = null;
        // Both success and code 200 must hold; otherwise responseData stays null and the method
        // returns null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // Parsing happens only for a non-empty body, and a JSONException passes out through the
        // throws clause.
        return JsonParser.fromJson(responseData, MarryWeddingUpdateResult.class);
    }
}
