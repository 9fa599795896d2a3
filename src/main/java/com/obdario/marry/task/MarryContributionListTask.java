/*
 * Calls ApiRequests.getContributionList with a user id, a target id and a token in the background
 * and parses a successful reply into a MarryContributionListResult. The base class delivers the
 * result, or null, to the callback.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryContributionListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryContributionListTask extends TagBeanAsyncTask<Void, Integer, MarryContributionListResult> {
    private String userId;
    private String token;
    private String targetId;

    /**
     * The constructor takes targetId before token, which matches the order getContributionList
     * receives them in doInBackground; the fields are assigned by name, not by position.
     */
    public MarryContributionListTask(AsyncTaskCallback<MarryContributionListResult> callback, String userId,String targetId, String token) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.targetId = targetId;
    }

    @Override
    protected MarryContributionListResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getContributionList(userId, targetId, token);
        String responseData = null;
        // Success alone is not enough; the code must also be exactly 200, or the method returns
        // null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // Parsing runs only on a non-empty body, and any JSONException passes out through the
        // throws clause.
        return JsonParser.fromJson(responseData, MarryContributionListResult.class);
    }
}
