/*
 * Fetches guest witness popup data for a user in a room and parses it into an
 * AudioRoomWitnessPopupResult. A failed or non-200 response, or an empty body, gives null.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomWitnessPopupResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomWitnessPopupTask extends TagBeanAsyncTask<Void, Integer, AudioRoomWitnessPopupResult> {
    private String roomId;
    private String userId;

    public AudioRoomWitnessPopupTask(String roomId, String userId, AsyncTaskCallback<AudioRoomWitnessPopupResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected AudioRoomWitnessPopupResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.getGuestWitnessPopup(roomId, userId);
        // Only success together with status 200 lets the body through; any other outcome collapses
        // to null and is handled by the same empty check.
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, AudioRoomWitnessPopupResult.class);
    }
}
