/*
 * Sends the request that relieves the CP relation for one user through relieveCp and parses the
 * reply into CpRelieveResult. A failed request or empty body returns null, which then passes
 * through CpBaseTask's error check.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpRelieveResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 解除CP关系
 */
public class CpRelieveTask extends CpBaseTask<String, String, CpRelieveResult> {

    private String userId;

    public CpRelieveTask(AsyncTaskCallback<CpRelieveResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpRelieveResult doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.relieveCp(userId);
        String responseBody = "";
        // Without success and status 200, the empty body skips parsing.
        if (response.success && response.code == 200) responseBody = response.body;
        CpRelieveResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpRelieveResult.class);
        }
        return result;
    }
}
