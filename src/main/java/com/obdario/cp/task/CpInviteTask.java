/*
 * Fetches one user's inviting state through getCpInviting. The reply is parsed into the same
 * CpInviteSucceedResult type that CpInviteSucceedTask returns, but this task sets no gift count
 * and does not call the router. Null is returned on a failed request.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 邀请
 */
public class CpInviteTask extends CpBaseTask<String, String, CpInviteSucceedResult> {

    private String userId;

    public CpInviteTask(AsyncTaskCallback<CpInviteSucceedResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpInviteSucceedResult doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpInviting(userId);
        String responseBody = "";
        // Only a successful response with status 200 is parsed.
        if (response.success && response.code == 200) responseBody = response.body;
        CpInviteSucceedResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpInviteSucceedResult.class);
        }
        return result;
    }

    @Override
    protected void onPostExecute(CpInviteSucceedResult result) {
        super.onPostExecute(result);
    }
}
