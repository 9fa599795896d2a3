/*
 * Loads the data for the relieve-CP screen of one user through getCpRelievePage and parses it into
 * CpRelieveBean. It only reads; the relieve itself is sent by CpRelieveTask. A failed request
 * yields null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 解除CP页面数据
 */
public class CpRelieveBeanTask extends CpBaseTask<String, String, CpRelieveBean> {

    private String userId;

    public CpRelieveBeanTask(AsyncTaskCallback<CpRelieveBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpRelieveBean doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpRelievePage(userId);
        String responseBody = "";
        // Only a successful response with status 200 keeps its body.
        if (response.success && response.code == 200) responseBody = response.body;
        CpRelieveBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpRelieveBean.class);
        }
        return result;
    }
}
