/*
 * Loads the product list for one product type and parses it into a ProductListBean for the
 * callback. A failed request, a non-200 status or an empty body yields null. Any other body is
 * parsed without an errno check, which leaves that check to the callback. The arguments passed to
 * execute() are ignored.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.ProductListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

public class ProductListTask extends BaseAsyncTask<String, Integer, ProductListBean> {

    private String productType;

    public ProductListTask(String productType, AsyncTaskCallback<ProductListBean> callback) {
        super(callback);
        this.productType = productType;
    }

    @Override
    protected ProductListBean doInBackground(String... params) {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getProductList(productType);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            result = response.body;
        }
        return StringUtils2.isNotEmpty(result) ? JsonParser.parse(result, ProductListBean.class) : null;
    }
}
