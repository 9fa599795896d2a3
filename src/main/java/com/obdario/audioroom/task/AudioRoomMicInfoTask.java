/*
 * Asks the server for one user's permissions in an audio room through
 * ApiRequests.getAudioRoomUserPermission on a background thread, sending roomId, userId and token.
 * The reply is parsed into an AudioRoomMicInfoResultBean. If the call fails, returns a non-200
 * status, or has an empty body, the task produces null instead.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomMicInfoResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 深波直播间麦上权限
 */
public class AudioRoomMicInfoTask extends TagBeanAsyncTask<Void, Integer, AudioRoomMicInfoResultBean> {
    private String userId;
    private String roomId;
    private String token;


    /**
     * Expects roomId, userId and token in that order after the callback, the same order the
     * request method takes them.
     */
    public AudioRoomMicInfoTask(AsyncTaskCallback<AudioRoomMicInfoResultBean> callback, String roomId, String userId, String token) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
    }
    @Override
    protected AudioRoomMicInfoResultBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomUserPermission(roomId, userId, token);
        // Only an HTTP 200 on a successful call makes the body available; every other outcome ends
        // in a null result.
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomMicInfoResultBean audioRoomMicInfoResultBean = JsonParser.parse(strResult, AudioRoomMicInfoResultBean.class);
        return audioRoomMicInfoResultBean;
    }
}
