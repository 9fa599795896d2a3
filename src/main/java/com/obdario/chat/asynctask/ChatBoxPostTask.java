/*
 * Posts a chatterbox message built from the single parameter given at construction and parses the
 * reply into a ChatBoxSendBean. The execute arguments are ignored, and a failed, non-200 or empty
 * reply gives null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChatBoxPostTask extends BaseAsyncTask<String, Integer, ChatBoxSendBean> {
    private String sendParam;

    public ChatBoxPostTask(AsyncTaskCallback<ChatBoxSendBean> callback, String sendParam) {
        super(callback);
        this.sendParam = sendParam;
    }

    @Override
    protected ChatBoxSendBean doInBackground(String... params) throws JSONException {
        String content = null;
        // The whole payload comes from sendParam, so it must be fully prepared before the task is
        // built.
        ApiResponse response = ApiRequests.sendChatterbox(sendParam);
        if (response.success && response.code == 200) content = response.data;
        ChatBoxSendBean bean = null;
        if (!StringUtils2.isEmpty(content)) {
            bean = jsonParser.parse(content, ChatBoxSendBean.class);
        }
        return bean;
    }
}
