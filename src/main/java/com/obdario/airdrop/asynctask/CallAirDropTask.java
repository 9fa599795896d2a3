/*
 * Background task that sends a prepared CallAirDropRequest to the server and parses the reply into
 * a CallAirDropResult for the callback.
 */
package com.obdario.airdrop.asynctask;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CallAirDropTask extends BaseAsyncTask<String, Integer, CallAirDropResult> {

    /**
     * Request built by the caller and stored unchanged until the task runs; the constructor marks
     * it non-null.
     */
    private CallAirDropRequest request;

    public CallAirDropTask(AsyncTaskCallback<CallAirDropResult> asyncTaskCallback, @NonNull CallAirDropRequest request) {
        super(asyncTaskCallback);
        this.request = request;
    }

    @Override
    protected CallAirDropResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.callAirDrop(request);
        // Only a successful 200 reply is parsed; any other outcome makes doInBackground return
        // null.
        String responseJson = apiResponse.success&&apiResponse.code==200 ? apiResponse.content : "";
        return StringUtils2.isEmpty(responseJson) ? null : JsonUtils.fromJson(responseJson, CallAirDropResult.class);
    }
}
