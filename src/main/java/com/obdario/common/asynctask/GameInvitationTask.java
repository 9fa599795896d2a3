/*
 * Sends a game invitation in the background for the stored game, invite and user ids. It returns
 * the parsed VGameInvitationResult from a successful, non-empty 200 response, and null otherwise.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.VGameInvitationResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class GameInvitationTask extends TagBeanAsyncTask<Void, Integer, VGameInvitationResult> {
    private String gameId;
    private String userId;
    private String inviteId;

    /**
     * The API receives the parameters in constructor order (game, invite, then user), which
     * differs from the order in which the fields are declared.
     */
    public GameInvitationTask(String gameId, String inviteId, String userId, AsyncTaskCallback<VGameInvitationResult> callback) {
        super(callback);
        this.gameId = gameId;
        this.inviteId = inviteId;
        this.userId = userId;
    }

    @Override
    protected VGameInvitationResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response=ApiRequests.callGameInvitation(gameId,inviteId,userId);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        VGameInvitationResult vGameInvitationResult = jsonParser.parse(result, VGameInvitationResult.class);

        return vGameInvitationResult;
    }
}
