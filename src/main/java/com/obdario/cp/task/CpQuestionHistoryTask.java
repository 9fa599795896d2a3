/*
 * Fetches history through getCpSweetQaHistory, passing the request, page, start and end strings in
 * that order, and parses the reply into CpQuestionHistoryResult for the callback. Execute
 * arguments are ignored.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpQuestionHistoryResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpQuestionHistoryTask extends CpBaseTask<String, String, CpQuestionHistoryResult> {

    private String requestParam;
    private String pageParam;
    private String startParam;
    private String endParam;

    /**
     * The four strings are stored unchanged and forwarded positionally, so swapping start and end
     * here swaps them in the request.
     */
    public CpQuestionHistoryTask(AsyncTaskCallback<CpQuestionHistoryResult> callback, String requestParam,String pageParam,String startParam,String endParam) {
        super(callback);
        this.requestParam = requestParam;
        this.pageParam = pageParam;
        this.startParam = startParam;
        this.endParam = endParam;
    }

    @Override
    protected CpQuestionHistoryResult doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpSweetQaHistory(requestParam,pageParam,startParam,endParam);

        String content = "";
        // Content is used only when the call succeeded with HTTP 200. Otherwise the empty string
        // makes the method return null without parsing.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpQuestionHistoryResult result = jsonParser.parse(content, CpQuestionHistoryResult.class);
            return result;
        }
        return null;
    }
}
