/*
 * Requests the information card shown on a chat page for one user and parses the reply body into a
 * ChatInfoCardResultBean, which is handed to the callback.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 聊天页面信息卡片请求任务
 */
public class ChatInfoCardTask extends BaseAsyncTask<Void, Integer, ChatInfoCardResultBean> {
    private String userId;

    public ChatInfoCardTask(AsyncTaskCallback<ChatInfoCardResultBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected ChatInfoCardResultBean runInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getChatInfoCard(userId);
        String tempResult = null;
        // A failure, a non-200 code or an empty body leaves tempResult null or empty, and the task
        // then returns null rather than throwing.
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isEmpty(tempResult)) {
            return null;
        } else {
            return JsonParser.fromJson(tempResult, ChatInfoCardResultBean.class);
        }
    }
}
