/*
 * Calls initAudioRoom for a room in the background, passing forceRefresh as its second argument,
 * and parses the body into a ChatRoomTaskRefreshResult. The result is null when the request fails,
 * the code is not 200 or the body is empty.
 */
package com.obdario.remote;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chatroom.entity.ChatRoomTaskRefreshResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 任务获取task
 */
public class ChatRoomTaskRefreshTask extends TagBeanAsyncTask<Void, Integer, ChatRoomTaskRefreshResult> {
    private String roomId;
    /**
     * Forwarded as-is to initAudioRoom.
     */
    private boolean forceRefresh;

    public ChatRoomTaskRefreshTask(String roomId, boolean forceRefresh, AsyncTaskCallback<ChatRoomTaskRefreshResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected ChatRoomTaskRefreshResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.initAudioRoom(roomId, forceRefresh);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // jsonUtils comes from TagBeanAsyncTask.
        return jsonUtils.fromJson(result, ChatRoomTaskRefreshResult.class);

    }

}
