/*
 * Loads answer details for args through ApiRequests.getCpSweetQaAnswerDetails and returns them as
 * a CpAnswersDetailsResult, or null when nothing usable came back.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class AnswersDetailsTask extends CpBaseTask<String, String, CpAnswersDetailsResult> {
    private String args;

    public AnswersDetailsTask(AsyncTaskCallback<CpAnswersDetailsResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpAnswersDetailsResult doInBackground(String... params) throws JSONException {
        ApiResponse cpSweetQaAnswerDetails = ApiRequests.getCpSweetQaAnswerDetails(this.args);
        // Success alone is not enough: code must also equal 200, or the body is replaced by an
        // empty string.
        String str = (cpSweetQaAnswerDetails.success && cpSweetQaAnswerDetails.code == 200) ? cpSweetQaAnswerDetails.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        // A malformed body raises JSONException, which is declared here rather than caught.
        return JsonParser.fromJson(str, CpAnswersDetailsResult.class);
    }
}
