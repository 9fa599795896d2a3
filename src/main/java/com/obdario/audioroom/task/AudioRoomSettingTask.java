/*
 * Calls getAudioRoomSettingPage(firstArg) and parses a successful reply into
 * AudioRoomSettingResult, or returns null for a failed call, a non-200 status or an empty body.
 * The static inProgress flag, common to all instances, is reset in onPostExecute.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomSettingResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomSettingTask extends TagBeanAsyncTask<Void, Integer, AudioRoomSettingResult> {

    private String firstArg;

    // Cleared once the request has finished.
    public static boolean inProgress;

    public AudioRoomSettingTask(String firstArg, AsyncTaskCallback<AudioRoomSettingResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected AudioRoomSettingResult doInBackground(Void... params) throws JSONException {
        AudioRoomSettingResult result = null;
        String resultStr = null;
        // firstArg is passed unchanged, so a null or empty value reaches ApiRequests as it is.
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomSettingPage(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, AudioRoomSettingResult.class);
        return result;
    }

    @Override
    protected void onPostExecute(AudioRoomSettingResult result) {
        super.onPostExecute(result);
        // Reset after the superclass step, whether or not result is null.
        inProgress = false;
    }
}
