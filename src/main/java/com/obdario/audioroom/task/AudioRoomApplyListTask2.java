/*
 * Fetches the guest list for one room on a background thread and parses the reply into
 * AudioRoomApplyListResult, or returns null when there is nothing usable to parse.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomApplyListTask2 extends TagBeanAsyncTask<Void, Integer, AudioRoomApplyListResult> {
    private String roomId;

    public AudioRoomApplyListTask2(String str, AsyncTaskCallback<AudioRoomApplyListResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.roomId = str;
    }

    @Override
    protected AudioRoomApplyListResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.audioRoomGuestList(this.roomId);
        // A body is used only when the request succeeded and the status is exactly 200, so
        // transport errors, other statuses and empty bodies all make doInBackground return null.
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return JsonParser.fromJson(result, AudioRoomApplyListResult.class);
    }
}
