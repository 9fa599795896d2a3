/*
 * Submits a short-form order in the background with the product, pay type, amount, channel and
 * extra values given at construction. It parses a successful, non-empty 200 response into an
 * OrderCommitBean, passes a bean with a non-zero errno to the inherited error handler, and returns
 * the bean either way; a failed or empty response returns null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.OrderCommitBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

public class OrderCommitTask extends BaseAsyncTask<String, Integer, OrderCommitBean> {

    private String productId;
    private String payType;
    private String amount;
    private String channel;
    private String extra;

    public OrderCommitTask(String productId, String payType, String amount,
                           String channel, String extra, AsyncTaskCallback<OrderCommitBean> callback) {
        super(callback);
        this.productId = productId;
        this.payType = payType;
        this.amount = amount;
        this.channel = channel;
        this.extra = extra;
    }

    @Override
    protected OrderCommitBean doInBackground(String... objects) {
        HttpClient.ApiResponse response=ApiRequests.commitOrderShort(productId,payType,amount,channel,extra);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        // The double negative means: return null when the body is empty or the request failed.
        if (!StringUtils2.isNotEmpty(result)) {
            return null;
        }
        OrderCommitBean bean = jsonParser.parse(result, OrderCommitBean.class);
        // A non-zero errno triggers the error handler from doInBackground, yet the bean is still
        // returned, so the callback also receives the failed result.
        if (bean != null && bean.errno != 0) {
            errorHandler.handleError(bean);
        }
        return bean;
    }
}
