/*
 * Sends setMessageTop for a room, a message and a top flag in the background and parses the body
 * into a ChatRoomSetTopMessageResult. The raw msg_info value is also copied onto the result as a
 * string.
 */
package com.obdario.remote;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chatroom.entity.ChatRoomSetTopMessageResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomSetTopMessageTask extends TagBeanAsyncTask<Void, Integer, ChatRoomSetTopMessageResult> {
    private String roomId;
    private String messageId;
    /**
     * Passed unchanged as the third argument of setMessageTop.
     */
    private String topFlag;

    public ChatRoomSetTopMessageTask(String roomId, String messageId, String topFlag, AsyncTaskCallback<ChatRoomSetTopMessageResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.messageId = messageId;
        this.topFlag = topFlag;
    }

    @Override
    protected ChatRoomSetTopMessageResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setMessageTop(roomId, messageId, topFlag);
        String result = null;
        // Only a successful response with code 200 supplies a body. Anything else leads to a null
        // result.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        ChatRoomSetTopMessageResult chatRoomSetTopMessageResult = jsonUtils.fromJson(result, ChatRoomSetTopMessageResult.class);
        // The same body is parsed a second time as a JSONObject so that msg_info can be kept as
        // raw text. A body that is not a JSON object throws JSONException from here.
        JSONObject jsonObject = new JSONObject(result);
        // When msg_info is absent, dataJson is left as the bean parser set it.
        if (jsonObject.has("msg_info")) {
            chatRoomSetTopMessageResult.setDataJson(jsonObject.optString("msg_info"));
        }
        return chatRoomSetTopMessageResult;

    }

}
