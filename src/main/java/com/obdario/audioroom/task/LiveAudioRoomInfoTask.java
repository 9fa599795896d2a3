/*
 * Fetches audio room info for a room and a user via ApiRequests.getAudioRoomInfo and parses it
 * into a LiveAudioRoomInfoResult; a failed, non-200 or empty response gives null. A static
 * isFetching flag is reset once post-execution runs.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.LiveAudioRoomInfoResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveAudioRoomInfoTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomInfoResult> {
    /**
     * Common to every instance; nothing in this class sets it to true.
     */
    public static boolean isFetching = false;

    private String              roomId;
    private String              userId;

    public LiveAudioRoomInfoTask(String roomId, String userId, AsyncTaskCallback<LiveAudioRoomInfoResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected LiveAudioRoomInfoResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.getAudioRoomInfo(roomId, userId);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, LiveAudioRoomInfoResult.class);
    }

    @Override
    protected void onPostExecute(LiveAudioRoomInfoResult liveAudioRoomInfoResult) {
        // The flag is reset only after super.onPostExecute returns, so code reached from that call
        // still sees its earlier value.
        super.onPostExecute(liveAudioRoomInfoResult);
        isFetching = false;
    }
}
