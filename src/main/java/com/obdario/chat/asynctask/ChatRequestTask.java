/*
 * Marks a chat message with state 4 in the current user's message store, then uploads an
 * attachment for it in the background. The raw ApiResponse is passed to a ResultCallback with code
 * 1. When an image URL is supplied as the fourth argument, the chat-attachment request is used;
 * otherwise the plain attachment request is sent with the user id and call id. The three
 * constructors differ only in whether they set the user id and call id, and any field not set
 * stays empty.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatRequestTask extends AsyncTask<String, Integer, ApiResponse> {

    private ChatMessageDao chatMessageDao;
    private String messageId                                       = "";
    private String imgUrl                                          = "";//图片url
    private String callId                                          = "";
    private String mUserId                                         = "";//用户id
    private ResultCallback                        resultCallback;

    public ChatRequestTask(String userId, ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        mUserId = userId;
        // The DAO is picked by the user id stored in shared preferences, not by the userId
        // argument.
        chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    public ChatRequestTask(String userId, String tofriend, ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        mUserId = userId;
        callId = tofriend;
        chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    public ChatRequestTask(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        // Arguments are positional: session id, private key, message id and an optional image URL.
        // Fewer than three throws ArrayIndexOutOfBoundsException.
        String sessionId = params[0];
        String privateKey = params[1];
        messageId = params[2];
        if (params.length >= 4) {
            imgUrl = params[3];
        }
        // The state is written before the upload, so it is recorded even if the request then
        // fails.
        chatMessageDao.updateState(messageId, 4);
        // A blank or absent image URL selects the attachment call; params of length 3 leave imgUrl
        // empty and take this branch.
        if (StringUtil2.isBlank(imgUrl))
            return ApiRequests.uploadAttachment(sessionId, privateKey, mUserId, callId);
        else
            return ApiRequests.uploadChatAttachment(sessionId, privateKey, imgUrl, mUserId);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        // With no callback set, the response is dropped.
        if (resultCallback != null)
            resultCallback.callback(1, result);
        super.onPostExecute(result);
    }


}
