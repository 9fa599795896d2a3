/*
 * Loads the level header data of the current CP for one user through cpHomeLevel and parses it
 * into CpLevelBean. The result is null when the request fails or returns no body.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 当前Cp的头部数据
 */
public class CpLevelTask extends CpBaseTask<String, String, CpLevelBean> {

    private String userId;

    public CpLevelTask(AsyncTaskCallback<CpLevelBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpLevelBean doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.cpHomeLevel(userId);
        String responseBody = "";
        // Any other response leaves the empty string, so null is returned.
        if (response.success && response.code == 200) responseBody = response.body;
        CpLevelBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpLevelBean.class);
        }
        return result;
    }
}
