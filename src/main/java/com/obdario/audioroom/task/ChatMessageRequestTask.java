/*
 * Calls ApiRequests.kickOutAudioRoomUser with three string params, then reports the reply's errno
 * and content text, together with the given ChatMessage, to a DataCallback. doInBackground yields
 * the errno or -1. onPostExecute packs errno, content and chatMessage into a map under code 113,
 * but delivers it only when the callback is a ContentFragment.
 */
package com.obdario.audioroom.task;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageRequestTask extends AsyncTask<String, Integer, Integer> {

    private DataCallback callback = null;
    /**
     * Default text, kept when the call fails, the body is not valid JSON, or the reply has no
     * errno.
     */
    private String content = "踢除失败";
    private ChatMessage chatMessage;

    public ChatMessageRequestTask(DataCallback callback, ChatMessage chatMessage) {
        this.callback = callback;
        this.chatMessage = chatMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {

        // params must hold at least three strings, used in order; passing fewer throws
        // ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.kickOutAudioRoomUser(params[0], params[1], params[2]);
        if (response.success && response.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(response.data);
                if (json.has("errno")) {
                    // content is assigned before getInt. If errno is present but not an int, the
                    // reply's content is kept while the method falls through to -1. If the content
                    // key is missing, getString throws first and the default text stays.
                    content = json.getString("content");
                    return json.getInt("errno");
                }
            } catch (JSONException e) {
            }
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null && callback instanceof ContentFragment) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("errno", result);
            dataMap.put("content", content);
            dataMap.put("chatMessage", chatMessage);
            callback.onDataLoaded(113, dataMap);
        }
    }
}
