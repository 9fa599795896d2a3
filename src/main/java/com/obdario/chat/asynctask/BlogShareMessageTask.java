/*
 * Fetches a blog item for a given user in the background and, when the server answers with errno
 * 0, builds a ChatMessage whose body is the returned JSON. doInBackground also stores the returned
 * id in a preference key built from the current user's id and the cover user. onPostExecute then
 * hands the message, or null, to the callback, but only if the callback is still alive and is a
 * NewChatActivity. Arguments must be passed as cover user first, then user id.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogShareMessageTask extends AsyncTask<String, Integer, ChatMessage> {
    /**
     * Held weakly so a pending task does not keep the callback's activity reachable; onPostExecute
     * checks for a cleared reference.
     */
    private WeakReference<DataCallback> viewRef;


    public BlogShareMessageTask(DataCallback view) {
        this.viewRef = new WeakReference<DataCallback>(view);
    }

    @Override
    protected ChatMessage doInBackground(String... strings) {
        // Expects at least two strings: index 0 is the cover user, also used as the sender, and
        // index 1 is the user id. Fewer throws ArrayIndexOutOfBoundsException.
        String userCover = strings[0];
        String userId = strings[1];
        ApiResponse response = ApiRequests.getBlogNew(userCover, userId);

        ChatMessage tmpMsg = null;
        if (response.success && response.code == 200) {
            try {
                if (!StringUtil2.isBlank(response.data)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(response.data, false);
                    // A missing errno key, a non-zero errno or unparsable data all leave tmpMsg
                    // null, and onPostExecute still delivers that null.
                    if (jsonObject != null && jsonObject.has("errno") && 0 == jsonObject.getInt("errno")) {
                        // For current user 100 and cover user 200 the key is lastblogid_100_200.
                        PreferenceUtils.put("lastblogid_" + ApplicationBase.getCurrentUserInfo().getUserid() + "_" + userCover, jsonObject.optString("id"));
                        tmpMsg = new ChatMessage();
                        tmpMsg.setCommType(19);
                        // The id is the current user id followed by the current time in
                        // milliseconds; user 100 at time 5000 gives 1005000.
                        tmpMsg.setMsgID(ApplicationBase.getCurrentUserInfo().getUserid() + String.valueOf(System.currentTimeMillis()));
                        tmpMsg.setState(6);
                        tmpMsg.setAck(0);
                        tmpMsg.setCreateTime(System.currentTimeMillis());
                        // The message runs from the cover user to the current user, the reverse of
                        // an outgoing message.
                        tmpMsg.setMsgSendType("receiver");
                        tmpMsg.setFromUserid(userCover);
                        tmpMsg.setBody(jsonObject.toString());
                        tmpMsg.setToUserid(ApplicationBase.getCurrentUserInfo().getUserid());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmpMsg;
    }

    @Override
    protected void onPostExecute(ChatMessage chatMessage) {
        // The map is built even for a null message, so after a failed request the activity
        // receives chatMessage with a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("chatMessage", chatMessage);
        if (viewRef != null) {
            DataCallback view = viewRef.get();
            if (view != null) {
                // Callbacks of any other type are ignored; the result is delivered under code
                // 19999.
                if (view instanceof NewChatActivity)
                    ((NewChatActivity) view).onDataLoaded(19999, params);
            }
        }
    }
}
