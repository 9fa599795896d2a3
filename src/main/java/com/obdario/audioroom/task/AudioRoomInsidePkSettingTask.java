/*
 * Fetches a room's internal PK settings on a worker thread via ApiRequests.getPkInternalOpenSet
 * and returns them parsed as AudioRoomInsidePkSettingResult. A non-success or non-200 response, or
 * an empty body, gives null. The static running flag is cleared in onPostExecute before the parent
 * class handles the result.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomInsidePkSettingResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomInsidePkSettingTask extends TagBeanAsyncTask<Void, Integer, AudioRoomInsidePkSettingResult> {

    /**
     * Volatile, so a write on one thread is seen by reads on others. Every instance shares it, and
     * this class only clears it.
     */
    public static volatile boolean running;

    private String roomId;

    public AudioRoomInsidePkSettingTask(String roomId, AsyncTaskCallback<AudioRoomInsidePkSettingResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomInsidePkSettingResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getPkInternalOpenSet(roomId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, AudioRoomInsidePkSettingResult.class);
    }

    /**
     * Clears the flag before super.onPostExecute, so code run by that call already sees it as
     * false.
     */
    @Override
    protected void onPostExecute(AudioRoomInsidePkSettingResult audioRoomInsidePkSettingResult) {
        running = false;
        super.onPostExecute(audioRoomInsidePkSettingResult);
    }
}
