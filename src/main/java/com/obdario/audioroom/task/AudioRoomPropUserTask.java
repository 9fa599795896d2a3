/*
 * Calls ApiRequests.payPkProps with a room id, a user id and a token on a background thread, and
 * parses the reply into an AudioRoomPropUserResult. The task returns null when the request fails,
 * the status is not 200, or the body is empty, so receivers see null instead of an error object.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomPropUserResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 深波直播间赠送礼物列表
 */
public class AudioRoomPropUserTask extends TagBeanAsyncTask<Void, Integer, AudioRoomPropUserResult> {
    private String userId;
    private String roomId;
    private String token;


    /**
     * Unlike most tasks here, the callback comes last; roomId, userId and token keep the same
     * order as the payPkProps call.
     */
    public AudioRoomPropUserTask(String roomId, String userId, String token, AsyncTaskCallback<AudioRoomPropUserResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;

    }
    @Override
    protected AudioRoomPropUserResult doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.payPkProps(roomId, userId, token);
        // Anything other than a successful 200 leaves strResult null.
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomPropUserResult audioRoomPropUserResult = JsonParser.parse(strResult, AudioRoomPropUserResult.class);
        return audioRoomPropUserResult;
    }
}
