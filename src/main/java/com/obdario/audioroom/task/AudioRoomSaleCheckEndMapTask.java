/*
 * Sends a guest auction end request on a worker thread with a caller-built parameter map via
 * ApiRequests.audioRoomGuestAuctionEnd. It returns the reply parsed as
 * AudioRoomSaleCheckEndResult, or null on failure, a non-200 code or an empty body.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomSaleCheckEndResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class AudioRoomSaleCheckEndMapTask extends TagBeanAsyncTask<Void, Integer, AudioRoomSaleCheckEndResult> {

    /**
     * The constructor keeps the caller's map object itself, so entries changed before
     * doInBackground runs are the ones sent.
     */
    private HashMap<String, String> requestParams;

    public AudioRoomSaleCheckEndMapTask(HashMap<String, String> requestParams, AsyncTaskCallback<AudioRoomSaleCheckEndResult> callback) {
        super(callback);
        this.requestParams = requestParams;
    }

    @Override
    protected AudioRoomSaleCheckEndResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.audioRoomGuestAuctionEnd(requestParams);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, AudioRoomSaleCheckEndResult.class);
    }
}
