/*
 * Calls ApiRequests.getMarryInvitationLetter for a user in the background and parses a successful
 * reply into a MarryInvitationLetterResult, which the base class hands to the callback. An
 * unsuccessful request or an empty body yields null.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryInvitationLetterResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryInvitationLetterTask extends TagBeanAsyncTask<Void, Integer, MarryInvitationLetterResult> {

    private String userId;

    public MarryInvitationLetterTask(AsyncTaskCallback<MarryInvitationLetterResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryInvitationLetterResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryInvitationLetter(userId);
        String responseData = null;
        // Requires both conditions; a code of 204 with success set still leaves responseData null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        // This check runs whether or not the block above set responseData, so a failed request and
        // an empty body both lead to null.
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // Reached only for a non-empty body; parsing errors surface as the declared JSONException.
        return JsonParser.fromJson(responseData, MarryInvitationLetterResult.class);
    }
}
