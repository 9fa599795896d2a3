/*
 * Calls ApiRequests.audioRoomGuestApplyPage with one string in the background and parses the reply
 * body into an AudioRoomApplySaleDataResult. It returns null when the response is not a successful
 * 200 or the body is empty. The static loading flag is shared by every instance, and this class
 * only ever clears it, after the superclass has handled the result.
 */
package com.obdario.audioroom.task;

import com.obdario.audioroom.model.result.AudioRoomApplySaleDataResult;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomApplySaleDataFetchTask extends TagBeanAsyncTask<Void, Integer, AudioRoomApplySaleDataResult> {
    private String firstArg;
    // Cleared when the request completes.
    public static boolean loading = false;

    public AudioRoomApplySaleDataFetchTask(String firstArg, AsyncTaskCallback<AudioRoomApplySaleDataResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected AudioRoomApplySaleDataResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.audioRoomGuestApplyPage(firstArg);
        String responseResult = null;
        // Only a response flagged successful with status 200 keeps its body; success with code
        // 204, or code 200 with success false, both leave responseResult null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Catches both the rejected responses above and a 200 with an empty body, so null is
        // returned instead of parsing.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, AudioRoomApplySaleDataResult.class);
    }

    @Override
    protected void onPostExecute(AudioRoomApplySaleDataResult audioRoomApplySaleDataResult) {
        // The superclass call runs first, so any code it triggers with the result still sees
        // loading as true; the flag drops only afterward.
        super.onPostExecute(audioRoomApplySaleDataResult);
        loading = false;
    }
}
