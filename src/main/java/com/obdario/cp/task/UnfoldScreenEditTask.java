/*
 * Sends args to ApiRequests.editCpUnfoldScreen and returns the reply as a
 * CpUnfoldScreenEditResult, or null if the call failed or its body was empty.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class UnfoldScreenEditTask extends CpBaseTask<String, String, CpUnfoldScreenEditResult> {
    private String args;

    public UnfoldScreenEditTask(AsyncTaskCallback<CpUnfoldScreenEditResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpUnfoldScreenEditResult doInBackground(String... params) throws JSONException {
        ApiResponse editCpUnfoldScreen = ApiRequests.editCpUnfoldScreen(this.args);
        // Code 200 is checked in addition to success, so a success flag with any other code still
        // yields null.
        String str = (editCpUnfoldScreen.success && editCpUnfoldScreen.code == 200) ? editCpUnfoldScreen.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // Parse errors propagate as JSONException.
        return JsonParser.fromJson(str, CpUnfoldScreenEditResult.class);
    }
}
