/*
 * Commits a short order using two string arguments, parses the reply into an OrderBean and passes
 * it to a listener on completion. The raw response body is attached to the bean. Malformed JSON, a
 * failed request or an empty body leave the result null. A null result is never delivered, so the
 * listener hears nothing when the order fails.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

public class OrderQueryTask extends AsyncTask<String, Void, OrderBean> {

    private AscTaskCallback listener;

    public OrderQueryTask(AscTaskCallback listener){
        this.listener = listener;
    }

    @Override
    protected OrderBean doInBackground(String... strings) {
        OrderBean orderBean = null;
        // execute() must be given at least two strings; with fewer, indexing throws
        // ArrayIndexOutOfBoundsException. The three empty strings are fixed arguments.
        HttpClient.ApiResponse response = ApiRequests.commitOrderShort(strings[0], strings[1], "", "", "");
        if (response.success && response.code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(response.body)) {
            try {
                orderBean = new GsonParser().parse(response.body, OrderBean.class);
                if (orderBean != null) {
                    // Keeps the unparsed body next to the parsed fields.
                    orderBean.setResult(response.body);
                }
            } catch (JsonSyntaxException e) {
                orderBean = null;
            }
        }
        return orderBean;
    }

    @Override
    protected void onPostExecute(OrderBean orderBean) {
        if (orderBean != null && listener != null) {
            listener.doAfterAscTask(orderBean);
        }
    }
}
