/*
 * Sends args to ApiRequests.inviteCp and parses the reply into a CpToInviteResult, returning null
 * if the call failed or the body was empty.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpToInviteResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class InviteTask extends CpBaseTask<String, String, CpToInviteResult> {
    private String args;

    public InviteTask(AsyncTaskCallback<CpToInviteResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpToInviteResult doInBackground(String... params) throws JSONException {
        ApiResponse inviteCp = ApiRequests.inviteCp(this.args);
        // Success and code 200 are both required before data is read at all.
        String str = (inviteCp.success && inviteCp.code == 200) ? inviteCp.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // A JSONException from parsing is declared, not caught.
        return JsonParser.fromJson(str, CpToInviteResult.class);
    }
}
