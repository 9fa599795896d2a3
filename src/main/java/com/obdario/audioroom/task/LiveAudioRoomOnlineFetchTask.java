/*
 * Calls ApiRequests.getAudioRoomOnlineUsers with one string and parses the body into a
 * LiveAudioRoomOnlineResult. The task holds only that string and no shared state. Apart from the
 * declared JSONException, every failed request ends as a null result.
 */
package com.obdario.audioroom.task;

import com.obdario.audioroom.model.result.LiveAudioRoomOnlineResult;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LiveAudioRoomOnlineFetchTask extends TagBeanAsyncTask<Void, Integer, LiveAudioRoomOnlineResult> {
    private String firstArg;

    public LiveAudioRoomOnlineFetchTask(String firstArg, AsyncTaskCallback<LiveAudioRoomOnlineResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected LiveAudioRoomOnlineResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomOnlineUsers(firstArg);
        String responseResult = null;
        // A 200 without the success flag, or success with any other code, is handled the same as
        // no response.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // An empty body from a successful 200 also lands here, so callers get null rather than an
        // empty result object.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, LiveAudioRoomOnlineResult.class);
    }
}
