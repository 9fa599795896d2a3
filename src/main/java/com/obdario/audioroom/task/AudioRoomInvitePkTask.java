/*
 * Requests the invite-PK data for one room through ApiRequests.getAudioRoomInvitePk on a
 * background thread and parses the JSON reply into an AudioRoomInvitePkResult. A failed request, a
 * status other than 200, or an empty body yields null instead of a parsed object.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 深波直播间获取可以Pk的房间信息
 */
public class AudioRoomInvitePkTask extends TagBeanAsyncTask<Void, Integer, AudioRoomInvitePkResult> {
    private String roomId;

    public AudioRoomInvitePkTask(String roomId, AsyncTaskCallback<AudioRoomInvitePkResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomInvitePkResult doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomInvitePk(roomId);
        // Transport success alone is not enough; the HTTP code must also be exactly 200, or
        // strResult stays null and the task returns null.
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomInvitePkResult audioRoomInvitePkResult = JsonParser.parse(strResult, AudioRoomInvitePkResult.class);
        return audioRoomInvitePkResult;
    }
}
