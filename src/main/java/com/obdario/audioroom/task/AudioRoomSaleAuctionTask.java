/*
 * Sends an auction request for one room through audioRoomAuction and parses the reply into
 * AudioRoomSaleAuctionResult, returning null when the request fails, the status is not 200 or the
 * body is empty.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomSaleAuctionTask extends TagBeanAsyncTask<Void, Integer, AudioRoomSaleAuctionResult> {
    /**
     * The room id from the constructor is the only request input.
     */
    private String roomId;

    public AudioRoomSaleAuctionTask(String str, AsyncTaskCallback<AudioRoomSaleAuctionResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.roomId = str;
    }

    @Override
    protected AudioRoomSaleAuctionResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.audioRoomAuction(this.roomId);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parse errors are not caught here; doInBackground declares JSONException.
        return JsonParser.fromJson(result, AudioRoomSaleAuctionResult.class);
    }
}
