/*
 * Calls ApiRequests.inviteAuctionRelation with firstArg and parses a 200 reply into
 * AudioRoomRelationInviteResult, or returns null when the call fails or the body is empty. The
 * static inProgress flag is shared by every instance and is reset in onPostExecute after the
 * superclass has handled the result.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomRelationInviteResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomRelationInviteTask extends TagBeanAsyncTask<Void, Integer, AudioRoomRelationInviteResult> {

    private String firstArg;

    // Cleared once the request has finished.
    public static boolean inProgress;

    public AudioRoomRelationInviteTask(String firstArg, AsyncTaskCallback<AudioRoomRelationInviteResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected AudioRoomRelationInviteResult doInBackground(Void... params) throws JSONException {
        AudioRoomRelationInviteResult result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.inviteAuctionRelation(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, AudioRoomRelationInviteResult.class);
        return result;
    }

    @Override
    protected void onPostExecute(AudioRoomRelationInviteResult result) {
        super.onPostExecute(result);
        // Runs after super.onPostExecute, so code reached from that call still sees the old value;
        // it is reset even when result is null.
        inProgress = false;
    }
}
