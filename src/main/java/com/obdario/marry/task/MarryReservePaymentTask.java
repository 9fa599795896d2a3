/*
 * Sends a parameter map to ApiRequests.payMarryReservation in the background and parses a
 * successful reply into a MarryReservePaymentResult, which the base class passes to the callback.
 * A failed request or an empty body yields null.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.model.MarryReservePaymentResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import java.util.HashMap;

import org.json.JSONException;

public class MarryReservePaymentTask extends TagBeanAsyncTask<Void, Integer, MarryReservePaymentResult> {
    /**
     * The caller's map reference is kept as is, so later edits to that map before the task runs
     * are included in the request.
     */
    private HashMap<String, String> params;

    public MarryReservePaymentTask(HashMap<String, String> params, AsyncTaskCallback<MarryReservePaymentResult> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    protected MarryReservePaymentResult doInBackground(Void... voids) throws JSONException {
        // Unlike MarryPaymentTask, no separate token is passed; the params map is the only
        // argument.
        HttpClient.ApiResponse response = ApiRequests.payMarryReservation(params);
        String responseData = null;
        // Both success and code 200 are required; otherwise null is returned without parsing.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // The body is parsed only after the empty check; a JSONException is not handled here.
        return JsonParser.fromJson(responseData, MarryReservePaymentResult.class);
    }
}
