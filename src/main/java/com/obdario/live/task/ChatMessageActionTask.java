/*
 * Runs a kick-out request on a background thread and reports the server's errno and message to the
 * listener. doInBackground sends three string params to ApiRequests.liveKickOut and reads errno
 * and content from the JSON reply. The message is stored in a field that onPostExecute reads
 * later, so the two methods share state through it. The callback fires with request code 113, and
 * only when the listener is a ContentFragment.
 */
package com.obdario.live.task;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行踢除动作
 */
public class ChatMessageActionTask extends AsyncTask<String, Integer, Integer> {
    private DataCallback listener = null;
    private ChatMessage chatMessage;
    /**
     * Default message kept when the request fails, the code is not 200, errno is missing or
     * "content" cannot be read.
     */
    private String content = "踢除失败";

    public ChatMessageActionTask(DataCallback listener, ChatMessage chatMessage) {
        this.listener = listener;
        this.chatMessage = chatMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {

        // Needs at least three params, passed in the same order; fewer throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        ApiResponse apiResp = ApiRequests.liveKickOut(params[0],params[1],params[2]);
        if (apiResp.success
                && apiResp.code == 200) {
            JSONObject object;
            try {
                object = new JSONObject(apiResp.data);
                if (object.has("errno")) {
                    // content is read before errno, so a reply with content but a non-integer
                    // errno keeps the server message while the method returns -1.
                    content = object.getString("content");
                    return object.getInt("errno");
                }
            } catch (JSONException e) {
            }
        }
        // -1 covers every failure: transport error, non-200 code, no errno key or a JSON parse
        // error.
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A listener of any other type receives no callback at all.
        if (listener != null && listener instanceof ContentFragment) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("errno", result);
            map.put("content", content);
            map.put("chatMessage", chatMessage);
            listener.onDataLoaded(113, map);
        }
    }

}
