/*
 * Fetches the chat background setting for a user and target via ApiRequests.getChatBackground and
 * parses it into a CheckChatBgResult. A non-zero errno is copied into the inherited error object,
 * while the parsed result is still returned.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.CheckChatBgResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 检查聊天背景
 */

public class ChatBgCheckTask extends BaseAsyncTask<String, String, CheckChatBgResult> {

    private String userId;
    private String targetId;
    private String token;

    public ChatBgCheckTask(AsyncTaskCallback<CheckChatBgResult> callback, String userId, String targetId,String token) {
        super(callback);
        this.userId   =   userId;
        this.targetId   =   targetId;
        this.token  =token;
    }

    @Override
    protected CheckChatBgResult executeInBackground(String... strings) throws JSONException {
        String text = "";
        HttpClient.ApiResponse response = ApiRequests.getChatBackground(userId, targetId, token);
        // Any failure leaves text as "", so the method returns null.
        if (response.success && response.statusCode == 200) {
            text = response.body;
        }

        if (StringUtils2.isNotEmpty(text)) {
            CheckChatBgResult result = jsonParser.parse(text, CheckChatBgResult.class);
            if (result!=null){
                // The error is recorded, but result is still returned rather than null, so callers
                // receive the bean even on a server error.
                if(result.errno!=0){
                    error.setFromBean(result);
                }
            }
            return result;
        }
        return null;
    }
}
