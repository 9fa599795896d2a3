/*
 * Receives the chatterbox reply between a user and a target in the background. The body is parsed
 * as a ChatBoxSendBean but returned through the wider BaseBean type the callback is typed with, so
 * a receiver that needs its fields has to cast.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChatBoxReplyTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String userId;
    private String targetId;

    public ChatBoxReplyTask(AsyncTaskCallback<BaseBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        String content = null;
        ApiResponse response = ApiRequests.receiveChatterbox(userId, targetId);
        if (response.success && response.code == 200) content = response.data;
        // Stays null when the request fails, the status is not 200 or the body is empty, and the
        // callback then gets null.
        ChatBoxSendBean bean = null;
        if (!StringUtils2.isEmpty(content)) {
            bean = jsonParser.parse(content, ChatBoxSendBean.class);
        }
        return bean;
    }
}
