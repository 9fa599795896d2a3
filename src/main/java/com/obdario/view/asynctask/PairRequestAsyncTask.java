/*
 * Sends the account and token to ApiRequests.carSetShow in the background and parses the reply as
 * a plain BaseBean. Success, status 200 and a non-empty body are checked in one condition. Only
 * when all three hold is the body parsed; otherwise the callback gets null.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class PairRequestAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String account;

    /**
     * Set once in the constructor and sent unchanged with the account.
     */
    private String token;

    public PairRequestAsyncTask(AsyncTaskCallback<BaseBean> callback, String account, String token) {
        super(callback);
        this.account = account;
        this.token = token;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        ApiResponse response = ApiRequests.carSetShow(account, token);
        String result = null;
        if (response.success && response.statusCode == 200 && StringUtils2.isNotEmpty(response.body)) {
            result = response.body;
            return JsonUtils.fromJson(result, BaseBean.class);
        }
        return null;
    }
}
