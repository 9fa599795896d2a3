/*
 * Sends the three stored strings to ApiRequests.checkAudioRoomJoinGame and turns the response body
 * into a SudGameAudioRoomCheckResult. The constructor only stores the values. The request is made
 * when runInBackground runs, and its return value, possibly null, goes to the base class.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.game.model.SudGameAudioRoomCheckResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class AudioRoomCheckTask extends TagBeanAsyncTask<Void, Integer, SudGameAudioRoomCheckResult> {

    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public AudioRoomCheckTask(AsyncTaskCallback<SudGameAudioRoomCheckResult> callback, String firstValue, String secondValue, String thirdValue) {
        super(callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }


    @Override
    protected SudGameAudioRoomCheckResult runInBackground(Void... voids) throws JSONException {

        ApiResponse apiResponse = ApiRequests.checkAudioRoomJoinGame(firstValue, secondValue, thirdValue);
        // Stays empty unless the call both succeeded and returned code 200, so any other response,
        // such as code 500, leads to a null result rather than a parse attempt.
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        SudGameAudioRoomCheckResult response = null;
        if (StringUtils2.isNotEmpty(result)) {
            response = JsonUtils.fromJson(result, SudGameAudioRoomCheckResult.class);
        }
        return response;
    }
}
