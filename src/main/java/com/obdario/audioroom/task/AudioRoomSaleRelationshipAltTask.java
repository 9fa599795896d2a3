/*
 * Calls getUserAuctionRelation(firstArg) and returns an AudioRoomSaleRelationshipResult, or null
 * when the call fails, the status is not 200 or the body is empty. It parses into the same result
 * type as AudioRoomSaleRelationshipTask, which differs only by calling getUserAuctionRelation2.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomSaleRelationshipResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomSaleRelationshipAltTask extends TagBeanAsyncTask<Void, Integer, AudioRoomSaleRelationshipResult> {

    private String firstArg;

    public AudioRoomSaleRelationshipAltTask(String firstArg, AsyncTaskCallback<AudioRoomSaleRelationshipResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected AudioRoomSaleRelationshipResult doInBackground(Void... params) throws JSONException {
        AudioRoomSaleRelationshipResult result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.getUserAuctionRelation(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        // Returns before parsing, so JsonParser only receives a body that isEmpty accepted.
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, AudioRoomSaleRelationshipResult.class);
        return result;
    }
}
