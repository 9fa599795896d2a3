/*
 * Sends args to ApiRequests.closeCpUnfoldScreen and parses the reply into a
 * CpUnfoldScreenActionResult, or returns null when the call fails or the body is empty.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class UnfoldScreenActionTask extends CpBaseTask<String, String, CpUnfoldScreenActionResult> {
    private String args;

    public UnfoldScreenActionTask(AsyncTaskCallback<CpUnfoldScreenActionResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpUnfoldScreenActionResult doInBackground(String... params) throws JSONException {
        // The String params given to execute are not read.
        ApiResponse closeCpUnfoldScreen = ApiRequests.closeCpUnfoldScreen(this.args);
        // A reply is used only when success is set and code equals 200; anything else becomes an
        // empty string.
        String str = (closeCpUnfoldScreen.success && closeCpUnfoldScreen.code == 200) ? closeCpUnfoldScreen.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, CpUnfoldScreenActionResult.class);
    }
}
