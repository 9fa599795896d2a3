/*
 * Reports a payment order id to the pay callback endpoint in the background. It returns the parsed
 * PayCallBackBean from a successful, non-empty 200 response, and null when the request fails or
 * the body is empty.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.PayCallBackBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

public class PayCallbackTask extends BaseAsyncTask<String, Integer, PayCallBackBean> {

    private String payOrderId;

    public PayCallbackTask(String payOrderId, AsyncTaskCallback<PayCallBackBean> callback) {
        super(callback);
        this.payOrderId = payOrderId;
    }

    @Override
    protected PayCallBackBean doInBackground(String... objects) {
        // Only the stored payOrderId is sent; the execute arguments are ignored.
        HttpClient.ApiResponse response=ApiRequests.payCallback(payOrderId);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            PayCallBackBean outData = jsonParser.parse(result, PayCallBackBean.class);
            return outData;
        } else {
            return null;
        }
    }
}
