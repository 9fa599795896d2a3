/*
 * Fetches the mic position list of one room on a worker thread via
 * ApiRequests.getAudioRoomMikePositionList and returns it parsed as AudioRoomMicManagerResultBean.
 * It returns null when the call fails, returns a code other than 200, or carries an empty body.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomMicManagerResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomMicManagerTask extends TagBeanAsyncTask<Void, Integer, AudioRoomMicManagerResultBean> {

    private String roomId;

    public AudioRoomMicManagerTask(AsyncTaskCallback<AudioRoomMicManagerResultBean> callback, String roomId) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomMicManagerResultBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomMikePositionList(roomId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        // An empty or null body ends the task with null, so callers get null rather than an empty
        // bean.
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, AudioRoomMicManagerResultBean.class);
    }
}
