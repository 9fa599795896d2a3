/*
 * Fetches the voice or video call balance between a user and a target in the background and parses
 * it into a ChatCallInviteBalanceBean for the callback. A failed request, a non-200 status or an
 * empty body gives null instead of a bean.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.model.bean.ChatCallInviteBalanceBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 *功能：视频/语音通话余额计算
 */
public class ChatCallBalanceTask extends TagBeanAsyncTask<Void, Integer, ChatCallInviteBalanceBean>{

    private String userId;
    private String targetId;

    public ChatCallBalanceTask(String userId, String targetId, AsyncTaskCallback<ChatCallInviteBalanceBean> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected ChatCallInviteBalanceBean runInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getChatCallInviteBalance(userId, targetId);
        String tempResult = null;
        // Both the success flag and code 200 are required; otherwise tempResult stays null and the
        // empty check below returns null.
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isEmpty(tempResult)) {
            return null;
        } else {
            return JsonParser.fromJson(tempResult, ChatCallInviteBalanceBean.class);
        }
    }
}
