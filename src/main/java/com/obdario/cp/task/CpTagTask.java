/*
 * Sends a user's chosen tag values as a key-value map through setCp and parses the reply into
 * CommonTagBean. The user id and map are fixed at construction. The map is stored by reference, so
 * changes made to it before the request runs are sent too.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 选择标签
 */
public class CpTagTask extends CpBaseTask<String, String, CommonTagBean> {

    private String userId;

    private HashMap<String, String> params;

    public CpTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String userId, HashMap<String, String> params) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.setCp(userId, params);
        String responseBody = "";
        // Only a successful response with status 200 is parsed. Anything else gives null.
        if (response.success && response.code == 200) responseBody = response.body;
        CommonTagBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CommonTagBean.class);
        }
        return result;
    }
}
