/*
 * Loads the sweet Q&A details for a pair of users through getCpSweetQaInfo and parses them into
 * CpQuestionAnswersResult. Both ids are fixed at construction and sent in the order userId,
 * targetUserId. A failed request or empty body gives null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 甜蜜问答详情
 */
public class CpQuestionAnswersTask extends CpBaseTask<String, String, CpQuestionAnswersResult> {

    private String userId;

    private String targetUserId;

    public CpQuestionAnswersTask(AsyncTaskCallback<CpQuestionAnswersResult> asyncTaskCallback, String userId, String targetUserId) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.targetUserId = targetUserId;
    }

    @Override
    protected CpQuestionAnswersResult doInBackground(String... paramss) throws JSONException {

        // Swapping the two ids would request the other side of the pair.
        HttpClient.ApiResponse response = ApiRequests.getCpSweetQaInfo(userId, targetUserId);
        String responseBody = "";
        // Without success and status 200 the body stays empty.
        if (response.success && response.code == 200) responseBody = response.body;
        CpQuestionAnswersResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpQuestionAnswersResult.class);
        }
        return result;
    }
}
