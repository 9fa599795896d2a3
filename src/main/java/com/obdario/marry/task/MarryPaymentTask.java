/*
 * Sends a map of parameters and a token to ApiRequests.marryEditContentPayment in the background
 * and parses a successful reply into a MarryPaymentResult. The base class delivers that result, or
 * null, to the callback.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryPaymentResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import java.util.HashMap;

import org.json.JSONException;

public class MarryPaymentTask extends TagBeanAsyncTask<Void, Integer, MarryPaymentResult> {

    /**
     * The caller's map is stored by reference, not copied, so entries added or changed before the
     * task runs are what marryEditContentPayment receives.
     */
    private HashMap<String, String> params;
    private String token;

    public MarryPaymentTask(HashMap<String, String> params, String token,
                            AsyncTaskCallback<MarryPaymentResult> callback) {
        super(callback);
        this.params = params;
        this.token = token;
    }

    @Override
    protected MarryPaymentResult doInBackground(Void... voids) throws JSONException {
        // The map and the token are passed as two separate arguments.
        HttpClient.ApiResponse response = ApiRequests.marryEditContentPayment(params, token);
        String responseData = null;
        // Both conditions must hold; any failure leaves responseData null and ends in a null
        // result without parsing.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // A JSONException from parsing is not caught and passes out through the throws clause.
        return JsonParser.fromJson(responseData, MarryPaymentResult.class);
    }
}
