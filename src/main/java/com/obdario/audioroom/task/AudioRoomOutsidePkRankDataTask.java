/*
 * Fetches the PK rank list for one room and parses it into AudioRoomOutsidePkRankDataResult,
 * returning null when the request fails, the status is not 200 or the body is empty.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkRankDataResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomOutsidePkRankDataTask extends TagBeanAsyncTask<Void, Integer, AudioRoomOutsidePkRankDataResult> {
    /**
     * The room id from the constructor is the only input sent to getAudioRoomPkRanklist.
     */
    private String roomId;

    public AudioRoomOutsidePkRankDataTask(String str, AsyncTaskCallback<AudioRoomOutsidePkRankDataResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.roomId = str;
    }

    @Override
    protected AudioRoomOutsidePkRankDataResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomPkRanklist(this.roomId);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parse errors are not caught here; doInBackground declares JSONException.
        return JsonParser.fromJson(result, AudioRoomOutsidePkRankDataResult.class);
    }
}
