package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Searches audio rooms by keyword through ApiRequests.searchAudioRoomPkList and parses the reply
 * into a LiveAudioRoomListResult.
 */
public class AudioRoomSearchListTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomListResult> {

    private String keyword;

    public AudioRoomSearchListTask(String keyword, AsyncTaskCallback<LiveAudioRoomListResult> callback) {
        super(callback);
        this.keyword = keyword;
    }

    @Override
    protected LiveAudioRoomListResult doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.searchAudioRoomPkList(keyword);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, LiveAudioRoomListResult.class);
    }
}
