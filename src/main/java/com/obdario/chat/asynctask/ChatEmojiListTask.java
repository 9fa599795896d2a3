/*
 * Loads the emoji list of a given type from the server, caches its data as JSON in preferences,
 * broadcasts it on the event bus and returns it. The work runs in runInBackground; a failed or
 * empty reply caches nothing, sends no event and returns null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ChatEmojiListTask extends BaseAsyncTask<String, String, ChatEmojiListBean> {
    private String emojiType;//获取表情列表类型

    public ChatEmojiListTask(AsyncTaskCallback<ChatEmojiListBean> callback, String emojiType) {
        super(callback);
        this.emojiType = emojiType;
    }

    @Override
    protected ChatEmojiListBean runInBackground(String... params) throws JSONException {
        // Starts as "" so the isNotEmpty check fails alike whether the request failed or returned
        // nothing.
        String emojiListData = "";
        HttpClient.ApiResponse response = ApiRequests.getChatEmoji(emojiType);
        if (response.success && response.code == 200) {
            emojiListData = response.data;
        }
        if (StringUtils2.isNotEmpty(emojiListData)) {
            ChatEmojiListBean emojiListBean = JsonParser.parse(emojiListData, ChatEmojiListBean.class);
            // Only "chat_emoji" goes to the chat key; every other type, null included, is stored
            // under the chat room key.
            if("chat_emoji".equals(emojiType)) {
                // Only the bean's data part is stored, serialized again as JSON, replacing any
                // earlier cached list.
                PreferenceManager2.getInstance().put("common_KEY_CHAT_EMOJI_LIST", JsonParser.toJsonString(emojiListBean.getData()));
            }else {
                PreferenceManager2.getInstance().put("common_KEY_CHAT_ROOM_EMOJI_LIST", JsonParser.toJsonString(emojiListBean.getData()));
            }
            // Listeners receive the whole bean under event code "EVENT_CODE_0119" before the task
            // returns, so they may see it before the callback does.
            EventMessage<ChatEmojiListBean> eventMessage = new EventMessage<>("EVENT_CODE_0119", emojiListBean);
            EventBus2.getInstance().sendEvent(eventMessage);

            return emojiListBean;
        }

        return null;
    }
}
