/*
 * Queries one game invitation by its id in the background. A successful 200 response with a
 * non-empty body is parsed into a VGameInvitationResult; a failed request or an empty body returns
 * null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.VGameInvitationResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class GameInvitationQueryTask extends TagBeanAsyncTask<Void, Integer, VGameInvitationResult> {
    private String invitationId;

    public GameInvitationQueryTask(String invitationId, AsyncTaskCallback<VGameInvitationResult> callback) {
        super(callback);
        this.invitationId = invitationId;
    }

    @Override
    protected VGameInvitationResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response=ApiRequests.queryGameInvitation(invitationId);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        // Both a failed request and an empty body reach this check as an empty result, and both
        // return null.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        VGameInvitationResult outData = jsonParser.parse(result, VGameInvitationResult.class);
        return outData;
    }
}
