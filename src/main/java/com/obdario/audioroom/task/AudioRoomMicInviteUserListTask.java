/*
 * On a worker thread, loads the mic invite user list for one room and one user through
 * ApiRequests.getAudioRoomApplyMicInviteUserList. It returns the body parsed as
 * AudioRoomMicInviteUserListResultBean.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomMicInviteUserListResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomMicInviteUserListTask extends TagBeanAsyncTask<Void, Integer, AudioRoomMicInviteUserListResultBean> {

    private String roomId;
    private String userId;

    public AudioRoomMicInviteUserListTask(AsyncTaskCallback<AudioRoomMicInviteUserListResultBean> callback, String roomId, String userId) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * The declared JSONException is not caught here.
     */
    @Override
    protected AudioRoomMicInviteUserListResultBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomApplyMicInviteUserList(roomId, userId);
        String resultString = null;
        // Only a response flagged success with HTTP code 200 gives a body. Anything else leaves
        // resultString null, and the task returns null.
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, AudioRoomMicInviteUserListResultBean.class);
    }
}
