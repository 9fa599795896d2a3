/*
 * Background task that fetches the detail of one airdrop and parses it into an AirDropDetailResult
 * for the callback. The id is fixed at construction, and the params given at execution are
 * ignored.
 */
package com.obdario.airdrop.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AirDropDetailTask extends BaseAsyncTask<String, Integer, AirDropDetailResult> {
    private String airDropId;

    public AirDropDetailTask(AsyncTaskCallback<AirDropDetailResult> callback, String airDropId) {
        super(callback);
        this.airDropId = airDropId;
    }

    @Override
    protected AirDropDetailResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getAirdropDetail(airDropId);
        // A failed call or any code other than 200 yields an empty string, which returns null;
        // only a 200 body reaches the JSON parser.
        String responseJson = apiResponse.success&&apiResponse.code==200 ? apiResponse.content : "";
        return StringUtils2.isEmpty(responseJson) ? null : JsonUtils.fromJson(responseJson, AirDropDetailResult.class);
    }
}
