/*
 * Queries the level information for one user in one room through ApiRequests.getAudioRoomLevel on
 * a background thread and parses the JSON into an AudioRoomLevelResultBean. No token is sent. A
 * failed call, a status other than 200, or an empty body gives a null result.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomLevelResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 深波直播间等级信息
 */
public class AudioRoomLevelTask extends TagBeanAsyncTask<Void, Integer, AudioRoomLevelResultBean> {
    private String userId;
    private String roomId;


    /**
     * The callback comes first, then roomId and userId; both ids are Strings, so passing them in
     * the wrong order is not caught by the compiler.
     */
    public AudioRoomLevelTask(AsyncTaskCallback<AudioRoomLevelResultBean> callback, String roomId, String userId) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }
    @Override
    protected AudioRoomLevelResultBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomLevel(roomId, userId);
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        // Reached with null when the status check failed, so one branch handles both network
        // failure and an empty reply.
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomLevelResultBean contentListResult = JsonParser.parse(strResult, AudioRoomLevelResultBean.class);
        return contentListResult;
    }
}
