/*
 * Asks the server how a voice or video call invitation should be shown as a chat message for a
 * user, and parses the reply into a ChatCallInviteMessageResult. The static sending flag is shared
 * by every instance. It is cleared when a result is delivered, so any reader sees false once a
 * reply, or null, has come back.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.model.bean.ChatCallInviteMessageResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 视频/语音通话 判断 消息图文展示
 */
public class ChatCallInviteMessageTask extends TagBeanAsyncTask<Void, Integer, ChatCallInviteMessageResult> {
    private String userId;
    /**
     * In this class only onResult writes it, setting it to false; volatile makes that write
     * visible to other threads.
     */
    public static volatile boolean sending = false;

    public ChatCallInviteMessageTask(String userId, AsyncTaskCallback<ChatCallInviteMessageResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected ChatCallInviteMessageResult runInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getChatCallInviteMessage(userId);
        String tempResult = null;
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isEmpty(tempResult)) {
            return null;
        } else {
            return JsonParser.fromJson(tempResult, ChatCallInviteMessageResult.class);
        }
    }

    @Override
    protected void onResult(ChatCallInviteMessageResult chatCallInviteMessageResult) {
        sending = false;
        super.onResult(chatCallInviteMessageResult);
    }
}
