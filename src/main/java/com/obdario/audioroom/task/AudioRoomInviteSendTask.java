/*
 * Sends a room invitation for one user, with that user's token, through
 * ApiRequests.audioRoomInviteFriend on a background thread. It parses the reply into an
 * AudioRoomInviteSendResult. When the call fails, the status is not 200, or the body is empty, the
 * result is null.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomInviteSendResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 深波直播间邀请玩家
 */
public class AudioRoomInviteSendTask extends TagBeanAsyncTask<Void, Integer, AudioRoomInviteSendResult> {
    private String userId;
    private String roomId;
    private String token;


    /**
     * The argument order is roomId, then userId, then token, the same order audioRoomInviteFriend
     * receives them; because all three are Strings, swapping them still compiles but sends the
     * wrong ids.
     */
    public AudioRoomInviteSendTask(AsyncTaskCallback<AudioRoomInviteSendResult> callback, String roomId, String userId, String token) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
    }
    @Override
    protected AudioRoomInviteSendResult doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.audioRoomInviteFriend(roomId, userId, token);
        // Any other code leaves strResult null, so the caller gets null rather than a parsed error
        // body.
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomInviteSendResult audioRoomInviteSendResult = JsonParser.parse(strResult, AudioRoomInviteSendResult.class);
        return audioRoomInviteSendResult;
    }
}
