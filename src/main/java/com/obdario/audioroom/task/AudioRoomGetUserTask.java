/*
 * Runs one request with two stored strings and returns either a parsed bean or null. Null comes
 * from a failed call, a non-200 status, or a body that StringUtils2.isEmpty rejects, so code that
 * receives the result must handle null.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomGetUserResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Fetches a room user through ApiRequests.getAudioRoomUsers and parses the reply into
 * AudioRoomGetUserResultBean.
 */
public class AudioRoomGetUserTask extends TagBeanAsyncTask<Void, Integer, AudioRoomGetUserResultBean> {

    /**
     * Both strings are passed to getAudioRoomUsers in constructor order, first then second.
     */
    private String firstArg;
    private String secondArg;

    public AudioRoomGetUserTask(AsyncTaskCallback<AudioRoomGetUserResultBean> callback, String firstArg, String secondArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected AudioRoomGetUserResultBean doInBackground(Void... params) throws JSONException {
        AudioRoomGetUserResultBean result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomUsers(firstArg, secondArg);
        // The success flag and status 200 must both hold; a 200 reply with success false still
        // leaves resultStr null and the method returns null.
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, AudioRoomGetUserResultBean.class);
        return result;
    }
}
