package com.obdario.chatroom.b;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of the chat room list. Run with offset, limit and channel; the raw reply goes to
 * the listener as task 4 under "resultStr" ("" when the request failed), with the caller's source
 * under "source".
 */
public class ChatRoomLoader extends AsyncTask<String, Integer, String> {

    private final TaskResultListener listener;
    private final byte source;

    public ChatRoomLoader(TaskResultListener listener, byte source) {
        this.listener = listener;
        this.source = source;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getRoomList(params[2], params[0], params[1]);
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.data)) {
            return response.data;
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("resultStr", result);
            resultMap.put("source", source);
            listener.onTaskResult(4, resultMap);
        }
    }
}
