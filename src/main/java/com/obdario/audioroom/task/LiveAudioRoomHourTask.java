/*
 * Fetches the hourly rank list for one room through ApiRequests.getRankListHour and parses it into
 * a LiveAudioRoomHourResult, returning null on a failed, non-200 or empty response. A static
 * isFetching flag is cleared after post-execution.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.LiveAudioRoomHourResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveAudioRoomHourTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomHourResult> {
    /**
     * Shared by all instances and only cleared, in onPostExecute after super.onPostExecute, so a
     * caller guarding on it must set it itself.
     */
    public static boolean isFetching = false;
    private String              roomId;

    public LiveAudioRoomHourTask(String roomId, AsyncTaskCallback<LiveAudioRoomHourResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected LiveAudioRoomHourResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.getRankListHour(roomId);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, LiveAudioRoomHourResult.class);
    }

    @Override
    protected void onPostExecute(LiveAudioRoomHourResult liveAudioRoomHourResult) {
        super.onPostExecute(liveAudioRoomHourResult);
        isFetching = false;
    }
}
