/*
 * Calls ApiRequests.checkAuctionEnd for one room on a worker thread and returns the body parsed as
 * AudioRoomSaleCheckEndResult. This is the same result type the map-based variant yields.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomSaleCheckEndResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomSaleCheckEndTask extends TagBeanAsyncTask<Void, Integer, AudioRoomSaleCheckEndResult> {

    /**
     * Passed unchanged to checkAuctionEnd; no null or empty check is made here.
     */
    private String roomId;

    public AudioRoomSaleCheckEndTask(String roomId, AsyncTaskCallback<AudioRoomSaleCheckEndResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomSaleCheckEndResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkAuctionEnd(roomId);
        String resultString = null;
        // The body is kept only for a success response with code 200; for example, a success with
        // code 500 gives null.
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, AudioRoomSaleCheckEndResult.class);
    }
}
