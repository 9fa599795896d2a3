/*
 * Calls ApiRequests.getUpDownList with one string and parses the body into a
 * LiveAudioRoomListResult. The background step returns null both for a response that is not
 * successful with status 200 and for an empty body, so a null result can't tell those cases apart.
 */
package com.obdario.audioroom.task;

import com.obdario.audioroom.model.result.LiveAudioRoomListResult;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveAudioRoomListFetchTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomListResult> {
    private String firstArg;

    public LiveAudioRoomListFetchTask(String firstArg, AsyncTaskCallback<LiveAudioRoomListResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected LiveAudioRoomListResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getUpDownList(firstArg);
        String responseResult = null;
        // With success true, code 200 and a JSON body, the body is kept and parsed below.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // A 200 whose body is empty also ends here with null.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, LiveAudioRoomListResult.class);
    }
}
