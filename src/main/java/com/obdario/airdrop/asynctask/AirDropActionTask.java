/*
 * Background task that asks the server for an airdrop gift by the id given at construction and
 * parses the reply into a BaseBean, which the base task passes to the supplied callback.
 */
package com.obdario.airdrop.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AirDropActionTask extends BaseAsyncTask<String, Integer, BaseBean> {
    private String id;

    public AirDropActionTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String id) {
        super(asyncTaskCallback);
        this.id = id;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getAirdropGift(id);
        // Only a successful call with HTTP code 200 keeps the body, and anything else becomes an
        // empty string, so the next line returns null instead of parsing.
        String responseJson = apiResponse.success&&apiResponse.code==200 ? apiResponse.content : "";
        return StringUtils2.isEmpty(responseJson) ? null : JsonUtils.fromJson(responseJson, BaseBean.class);
    }
}
