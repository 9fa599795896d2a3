/*
 * Calls ApiRequests.getMyMarryCurrent with the stored userId, targetId and token in the background
 * and parses a successful reply into a MarryCurrentResult. The base class passes the result, or
 * null, to the callback.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryCurrentResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryCurrentTask extends TagBeanAsyncTask<Void, Integer, MarryCurrentResult> {

    private String token;
    private String targetId;
    private String userId;

    /**
     * The constructor receives only a token and a callback.
     */
    public MarryCurrentTask(String token, AsyncTaskCallback<MarryCurrentResult> callback) {
        super(callback);
        this.token = token;
    }

    @Override
    protected MarryCurrentResult doInBackground(Void... voids) throws JSONException {
        // Arguments go to getMyMarryCurrent in the order userId, targetId, token, whatever values
        // those fields hold at that point.
        HttpClient.ApiResponse response = ApiRequests.getMyMarryCurrent(userId,targetId,token);
        String responseData = null;
        // Both checks must pass; a successful transport with a non-200 code still leads to a null
        // result.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // Parsing happens only after the empty check, and a JSONException leaves through the
        // throws clause.
        return JsonParser.fromJson(responseData, MarryCurrentResult.class);
    }
}
