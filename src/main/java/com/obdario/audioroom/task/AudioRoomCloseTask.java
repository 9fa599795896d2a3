/*
 * Asks the server, on a worker thread, to take a user out of an audio room, and hands back the
 * parsed reply. The request goes through ApiRequests.exitAudioRoom. A failed or non-200 response,
 * or an empty body, yields null. Otherwise the body is parsed into AudioRoomCloseResult, and its
 * data is stamped with the room id that was asked for.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomCloseTask extends TagBeanAsyncTask<Void, Integer, AudioRoomCloseResult> {

    private String roomId;
    private String userId;

    /**
     * Leaves userId null, and exitAudioRoom receives null for it.
     */
    public AudioRoomCloseTask(AsyncTaskCallback<AudioRoomCloseResult> callback, String roomId) {
        super(callback);
        this.roomId = roomId;
    }

    public AudioRoomCloseTask(AsyncTaskCallback<AudioRoomCloseResult> callback, String roomId, String userId) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected AudioRoomCloseResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.exitAudioRoom(roomId, userId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        AudioRoomCloseResult result = JsonParser.parse(resultString, AudioRoomCloseResult.class);
        // Overwrites the room id in the parsed data with this task's own, so roomId "r1" ends as
        // "r1" whatever the body held. This is skipped when parsing or getData gave null.
        if (result != null && result.getData() != null) {
            result.getData().setRoomid(roomId);
        }

        return result;
    }
}
