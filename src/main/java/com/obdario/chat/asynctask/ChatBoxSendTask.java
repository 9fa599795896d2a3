/*
 * Loads chatterbox info for one prepared parameter string off the main thread. It delivers the
 * parsed ChatBoxSendBean to the callback, or null on a failed, non-200 or empty reply.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChatBoxSendTask extends BaseAsyncTask<Void, Integer, ChatBoxSendBean> {

    private String sendParam;

    public ChatBoxSendTask(AsyncTaskCallback<ChatBoxSendBean> callback, String sendParam) {
        super(callback);
        this.sendParam = sendParam;
    }

    @Override
    protected ChatBoxSendBean doInBackground(Void... params) throws JSONException {

        String content = null;
        // Takes no execute arguments; everything the request needs is the sendParam captured by
        // the constructor.
        ApiResponse response = ApiRequests.getChatterboxInfo(sendParam);
        if (response.success && response.code == 200) content = response.data;
        ChatBoxSendBean bean = null;
        if (!StringUtils2.isEmpty(content)) {
            bean = jsonParser.parse(content, ChatBoxSendBean.class);
        }


        return bean;
    }
}
