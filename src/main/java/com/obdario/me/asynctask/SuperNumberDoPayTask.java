/*
 * Sends a payment request built from the order, channel, price, goods id, extra, token, sign and
 * version captured at construction, then parses the reply with the inherited parser into a
 * SuperNumberDoPayBean. A failed call, a code other than 200 or an empty body gives null, which
 * the callback receives instead of a bean.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class SuperNumberDoPayTask extends TagBeanAsyncTask<Void, Integer, SuperNumberDoPayBean> {

    private String orderId;
    private String payChannel;
    private String price;
    private String goodsId;
    private String extra;
    private String token;
    private String sign;
    private String version;

    /**
     * The values are stored as given and sent unchanged; nothing is checked or derived here.
     */
    public SuperNumberDoPayTask(AsyncTaskCallback<SuperNumberDoPayBean> asyncTaskCallback, String orderId, String payChannel, String price, String goodsId, String extra, String token, String sign, String version) {
        super(asyncTaskCallback);
        this.orderId = orderId;
        this.payChannel = payChannel;
        this.price = price;
        this.goodsId = goodsId;
        this.extra = extra;
        this.token = token;
        this.sign = sign;
        this.version = version;
    }

    @Override
    protected SuperNumberDoPayBean doInBackground(Void... voids) throws JSONException {
        // Arguments go in the same order as the constructor takes them, so swapping two strings at
        // the call site silently sends wrong values.
        ApiResponse response = ApiRequests.paySuperName(orderId, payChannel, price, goodsId, extra, token, sign, version);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, SuperNumberDoPayBean.class);
    }
}
