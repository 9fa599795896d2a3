/*
 * Sends an unlock request for the message id given as the first execute argument and reads the
 * errno field from the reply. The result goes back through DataCallback only when the listener is
 * a NewChatActivity, under code 9, with the errno stored as "result".
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrnoCheckTask extends AsyncTask<String, Integer, Integer> {
    private DataCallback listener = null;

    public ErrnoCheckTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Stays 0 when the request fails, the status is not 200 or the JSON cannot be read, so the
        // listener sees 0 in those cases too.
        int errno = 0;
        ApiResponse response = ApiRequests.unlockMsg(strings[0]);
        if (response.success && response.code == 200) {
            try {
                errno = (int) new JSONObject(response.data).get("errno");
            } catch (JSONException e) {
                //不处理
            }
        }
        return errno;
    }

    @Override
    protected void onPostExecute(Integer s) {
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", s);
            if (listener instanceof NewChatActivity) {//聊天
                listener.onDataLoaded(9, map);
            }
        }
    }

}
