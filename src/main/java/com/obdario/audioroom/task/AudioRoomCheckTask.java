/*
 * Asks the server for the status of one room and parses the reply into AudioRoomCheckResultBean,
 * returning null when the request fails, the status is not 200 or the body is empty.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomCheckResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomCheckTask extends TagBeanAsyncTask<Void, Integer, AudioRoomCheckResultBean> {
    private String roomId;

    public AudioRoomCheckTask(AsyncTaskCallback<AudioRoomCheckResultBean> callback, String str) {
        super(callback);
        this.roomId = str;
    }

    @Override
    protected AudioRoomCheckResultBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkAudioRoomStatus(this.roomId);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // A malformed body surfaces as a JSONException, which doInBackground declares rather than
        // catches.
        return JsonParser.fromJson(result, AudioRoomCheckResultBean.class);
    }
}
