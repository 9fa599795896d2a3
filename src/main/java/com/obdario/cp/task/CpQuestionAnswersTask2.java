/*
 * Requests the index from cpSweetQaIndex for one request string on the background thread and
 * parses the reply into CpQuestionAnswersResult for the constructor's callback. Varargs given to
 * execute are unused.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpQuestionAnswersResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpQuestionAnswersTask2 extends CpBaseTask<String, String, CpQuestionAnswersResult> {

    private String requestParam;

    public CpQuestionAnswersTask2(AsyncTaskCallback<CpQuestionAnswersResult> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected CpQuestionAnswersResult doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.cpSweetQaIndex(requestParam);

        String content = "";
        // Only a successful response with status 200 is parsed. Any other response, or an empty
        // body, returns null.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpQuestionAnswersResult result = jsonParser.parse(content, CpQuestionAnswersResult.class);
            return result;
        }
        return null;
    }
}
