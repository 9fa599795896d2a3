/*
 * Fetches the current details for args via ApiRequests.cpUnfoldScreenCurrent and parses them into
 * a CpUnfoldScreenDetailsPageResult. A null result means the request failed or returned nothing.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class UnfoldScreenDetailsTask extends CpBaseTask<String, String, CpUnfoldScreenDetailsPageResult> {
    private String args;

    public UnfoldScreenDetailsTask(AsyncTaskCallback<CpUnfoldScreenDetailsPageResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpUnfoldScreenDetailsPageResult doInBackground(String... params) throws JSONException {
        ApiResponse cpUnfoldScreenCurrent = ApiRequests.cpUnfoldScreenCurrent(this.args);
        // Success and code 200 must both hold; otherwise the body is replaced by an empty string
        // and the next check returns null.
        String str = (cpUnfoldScreenCurrent.success && cpUnfoldScreenCurrent.code == 200) ? cpUnfoldScreenCurrent.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // A JSONException from the parser is not caught here.
        return JsonParser.fromJson(str, CpUnfoldScreenDetailsPageResult.class);
    }
}
