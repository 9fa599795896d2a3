/*
 * Fetches the guest apply list for one audio room and parses it into an AudioRoomApplyListResult.
 * It returns null instead when the request fails, the status is not 200, or the body is empty.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomApplyListTask extends TagBeanAsyncTask<Void, Integer, AudioRoomApplyListResult> {
    /**
     * Set once by the constructor and passed unchanged as the only request argument.
     */
    private String roomId;

    public AudioRoomApplyListTask(String roomId, AsyncTaskCallback<AudioRoomApplyListResult> callback) {
        super(callback);
        this.roomId = roomId;

    }

    @Override
    protected AudioRoomApplyListResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.getAudioRoomGuestApplyList(roomId);
        // A body counts only when success is set and the status is exactly 200; any other outcome
        // becomes null, so the empty check below also covers failures.
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, AudioRoomApplyListResult.class);
    }


}
