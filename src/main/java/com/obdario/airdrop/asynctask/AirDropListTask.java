/*
 * Background task that fetches the airdrop list and parses it into an AirDropListResult for the
 * callback. It takes no id and ignores the execution params.
 */
package com.obdario.airdrop.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.airdrop.entity.AirDropListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AirDropListTask extends BaseAsyncTask<String, Integer, AirDropListResult> {
    public AirDropListTask(AsyncTaskCallback<AirDropListResult> callback) {
        super(callback);
    }

    @Override
    protected AirDropListResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getAirdropList();
        // A failure or a non-200 code gives an empty string, and the task then returns null
        // instead of parsing.
        String responseJson = apiResponse.success && apiResponse.code == 200 ? apiResponse.content : "";
        return StringUtils2.isEmpty(responseJson) ? null : JsonUtils.fromJson(responseJson, AirDropListResult.class);
    }
}
