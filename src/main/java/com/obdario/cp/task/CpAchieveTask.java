/*
 * Fetches one user's achievement list in the background and parses it into CpAchieveResult. The
 * user id is fixed at construction, and the arguments passed to execute are ignored. A failed
 * request or an empty body yields null, which then goes through CpBaseTask's onPostExecute like
 * any other result.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpAchieveResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 *成就列表
 */
public class CpAchieveTask extends CpBaseTask<Void, Integer, CpAchieveResult> {

    private String userId;

    public CpAchieveTask(AsyncTaskCallback<CpAchieveResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpAchieveResult doInBackground(Void... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpAchieve(userId);
        String responseBody = "";
        // Only a successful response with status 200 keeps its body. Any other response leaves the
        // empty string, so parsing is skipped and the result stays null.
        if (response.success && response.code == 200) responseBody = response.body;
        CpAchieveResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpAchieveResult.class);
        }
        return result;
    }

}
