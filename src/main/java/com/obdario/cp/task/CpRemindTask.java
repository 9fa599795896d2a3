/*
 * Sends a reminder for one user through sendCpTips and parses the reply into CpRemindResult. The
 * body here starts as null rather than the empty string, and it is checked with a different
 * StringUtils class from most other tasks.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.CpRemindResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

/**
 * 发送提醒
 */
public class CpRemindTask extends CpBaseTask<Void, Integer, CpRemindResult> {

    private String userId;

    public CpRemindTask(AsyncTaskCallback<CpRemindResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpRemindResult doInBackground(Void... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.sendCpTips(userId);
        // Stays null unless the response succeeded with status 200. Parsing then depends on the
        // emptiness check below.
        String responseBody = null;
        if (response.success && response.code == 200) responseBody = response.body;
        CpRemindResult result = null;
        if (!StringUtils.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpRemindResult.class);
        }
        return result;
    }
}
