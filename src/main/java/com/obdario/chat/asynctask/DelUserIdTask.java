/*
 * Asks the server whether the conversation between the user and a target may be deleted, parsing
 * the reply with GsonParser into a DelUserIdResult. Null is returned when the request fails, the
 * code is not 200 or the body is empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.data.bean.DelUserIdResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 检查是否可以删除对话框
 */

public class DelUserIdTask extends BaseAsyncTask<String, Void, DelUserIdResult> {
    private String userId;
    private String targetId;

    public DelUserIdTask(String userId, String targetId, AsyncTaskCallback<DelUserIdResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected DelUserIdResult doInBackground(String... params) throws JSONException {
        String delUserIdResultData = null;
        HttpClient.ApiResponse response = ApiRequests.checkMessageDelete(userId, targetId);
        if (response.success && response.code == 200) {
            delUserIdResultData = response.data;
        }

        if (StringUtils2.isNotEmpty(delUserIdResultData)) {
            // Uses GsonParser rather than the JsonParser of the neighbouring tasks; a new parser
            // is made on each call.
            GsonParser gsonParser = new GsonParser();
            DelUserIdResult delUserIdResult = gsonParser.parse(delUserIdResultData, DelUserIdResult.class);
            return delUserIdResult;
        } else {
            return null;
        }
    }
}
