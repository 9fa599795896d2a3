/*
 * Fetches the relationship list shown for a target user and parses it into an
 * AudioRoomShowOtherRelationshipResult, returning null on a failed, non-200 or empty response. A
 * static isFetching flag, common to all instances, is reset after post-execution.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomShowOtherRelationshipResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomShowOtherRelationshipTask extends TagBeanAsyncTask<Void, Integer, AudioRoomShowOtherRelationshipResult> {
    /**
     * Nothing in this class sets it to true; onPostExecute clears it after super.onPostExecute
     * runs, so any one task finishing clears it for every instance.
     */
    public static boolean isFetching = false;

    private String targetUserId;

    public AudioRoomShowOtherRelationshipTask(AsyncTaskCallback<AudioRoomShowOtherRelationshipResult> callback, String targetUserId) {
        super(callback);
        this.targetUserId = targetUserId;
    }

    @Override
    protected AudioRoomShowOtherRelationshipResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.userShowRelationList(targetUserId);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, AudioRoomShowOtherRelationshipResult.class);
    }

    @Override
    protected void onPostExecute(AudioRoomShowOtherRelationshipResult relationshipResult) {
        super.onPostExecute(relationshipResult);
        isFetching = false;
    }
}
