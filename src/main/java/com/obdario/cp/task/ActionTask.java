/*
 * Posts args to ApiRequests.cancelCpInvite in the task's background step and turns the reply into
 * a CpActionResult, or returns null when the call fails or sends nothing back.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ActionTask extends CpBaseTask<Void, Integer, CpActionResult> {
    private String args;

    public ActionTask(AsyncTaskCallback<CpActionResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpActionResult doInBackground(Void... params) throws JSONException {
        ApiResponse cancelCpInvite = ApiRequests.cancelCpInvite(this.args);
        // The success flag and code 200 must both hold. Any other outcome becomes an empty string,
        // so it takes the null path below.
        String str = (cancelCpInvite.success && cancelCpInvite.code == 200) ? cancelCpInvite.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, CpActionResult.class);
    }
}
