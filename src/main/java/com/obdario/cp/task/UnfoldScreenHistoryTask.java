/*
 * Fetches history by passing four constructor values, args through args4 in that order, to
 * ApiRequests.getCpUnfoldHistory, then parses the reply into a CpUnfoldScreenHistoryResult or
 * returns null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class UnfoldScreenHistoryTask extends CpBaseTask<String, String, CpUnfoldScreenHistoryResult> {
    private String args;
    private String args2;
    private String args3;
    private String args4;

    /**
     * All four are Strings, so a swapped argument compiles silently; their positions must match
     * the parameters of getCpUnfoldHistory.
     */
    public UnfoldScreenHistoryTask(AsyncTaskCallback<CpUnfoldScreenHistoryResult> asyncTaskCallback, String args, String args2, String args3, String args4) {
        super(asyncTaskCallback);
        this.args = args;
        this.args2 = args2;
        this.args3 = args3;
        this.args4 = args4;
    }

    @Override
    protected CpUnfoldScreenHistoryResult doInBackground(String... params) throws JSONException {
        ApiResponse cpUnfoldHistory = ApiRequests.getCpUnfoldHistory(this.args, this.args2, this.args3, this.args4);
        // Only success with code 200 lets data through; anything else becomes an empty string and
        // ends in null.
        String str = (cpUnfoldHistory.success && cpUnfoldHistory.code == 200) ? cpUnfoldHistory.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, CpUnfoldScreenHistoryResult.class);
    }
}
