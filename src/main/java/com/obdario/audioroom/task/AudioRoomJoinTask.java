/*
 * Joins one audio room for a user through ApiRequests.joinAudioRoom on a background thread and
 * parses the reply into an AudioRoomJoinResultBean. A failed request, a non-200 status, or an
 * empty body produces null, so receivers must handle a null bean as well as one carrying a server
 * error.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 加入深波直播间
 */
public class AudioRoomJoinTask extends TagBeanAsyncTask<Void, Integer, AudioRoomJoinResultBean> {
    private String userId;
    private String roomId;
    private String token;


    /**
     * roomId comes before userId here; because all three arguments are Strings, the compiler
     * cannot catch a mix-up.
     */
    public AudioRoomJoinTask(AsyncTaskCallback<AudioRoomJoinResultBean> callback, String roomId, String userId, String token) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
    }
    @Override
    protected AudioRoomJoinResultBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.joinAudioRoom(roomId, userId, token);
        // Both the transport flag and status 200 are required before the body is used.
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomJoinResultBean audioRoomJoinResultBean = JsonParser.parse(strResult, AudioRoomJoinResultBean.class);
        return audioRoomJoinResultBean;
    }
}
