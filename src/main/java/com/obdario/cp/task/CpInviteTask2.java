/*
 * Loads the invite data for one userId. doInBackground calls ApiRequests.cpFromInvite and maps a
 * successful 200 body onto a CpFromInviteResult. The AsyncTaskCallback goes to CpBaseTask through
 * super, and the varargs passed to the task are not read.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.cp.bean.result.CpFromInviteResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * CP 邀请
 */
public class CpInviteTask2 extends CpBaseTask<String, String, CpFromInviteResult> {

    private String userId;

    public CpInviteTask2(AsyncTaskCallback<CpFromInviteResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CpFromInviteResult doInBackground(String... strings) throws JSONException {
        // userId is the only input and is fixed by the constructor with no setter, so a request
        // for another user needs a new task.
        HttpClient.ApiResponse response = ApiRequests.cpFromInvite(userId);
        String responseText = "";
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        if (!StringUtils2.isEmpty(responseText)) {
            return JsonParser.fromJson(responseText, CpFromInviteResult.class);
        }
        return null;
    }
}
