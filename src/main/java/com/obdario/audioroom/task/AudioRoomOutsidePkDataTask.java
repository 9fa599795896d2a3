/*
 * Fetches the PK list for one room on a worker thread via ApiRequests.getAudioRoomPkList and
 * returns it parsed as AudioRoomOutsidePkDataResult. A failed or non-200 response, or an empty
 * body, gives null. A volatile static running flag, shared by all instances, is cleared in
 * onPostExecute.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomOutsidePkDataTask extends TagBeanAsyncTask<Void, Integer, AudioRoomOutsidePkDataResult> {

    public static volatile boolean running;

    private String roomId;

    public AudioRoomOutsidePkDataTask(String roomId, AsyncTaskCallback<AudioRoomOutsidePkDataResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomOutsidePkDataResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomPkList(roomId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, AudioRoomOutsidePkDataResult.class);
    }

    /**
     * Resets running before super.onPostExecute, so the flag is already false while the parent
     * handles the result.
     */
    @Override
    protected void onPostExecute(AudioRoomOutsidePkDataResult audioRoomOutsidePkDataResult) {
        running = false;
        super.onPostExecute(audioRoomOutsidePkDataResult);
    }
}
