/*
 * Sends a request between a user and a target and returns the parsed SendResult to the callback.
 * It gives null when the call fails, the status is not 200 or the body is empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SendMessageTask extends BaseAsyncTask<String, Integer, SendResult> {

    private String userId;
    private String targetId;

    /**
     * The argument order is user, then target, then callback, unlike tasks in this package that
     * take the callback first.
     */
    public SendMessageTask(String userId, String targetId, AsyncTaskCallback<SendResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;

    }

    @Override
    protected SendResult runInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.requestSend(userId, targetId);
        String tempResult = null;
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isNotEmpty(tempResult)) {
            return JsonParser.fromJson(tempResult, SendResult.class);
        }
        return null;
    }
}
