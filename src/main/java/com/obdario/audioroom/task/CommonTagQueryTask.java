/*
 * Calls ApiRequests.inviteAudioRoomPk with a room id, user id and token on a background thread and
 * parses the reply into a CommonTagBean. The task returns null when the request fails, the status
 * is not 200, or the body is empty, so receivers must check for null before reading the bean.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 深波直播间邀请Pk
 */
public class CommonTagQueryTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String token;
    private String roomId;

    /**
     * After the callback the order is roomId, userId, token, which is the order inviteAudioRoomPk
     * takes; all are Strings, so the compiler cannot catch a mix-up.
     */
    public CommonTagQueryTask(AsyncTaskCallback<CommonTagBean> callback, String roomId, String userId, String token) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
    }
    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.inviteAudioRoomPk(roomId, userId, token);
        // Anything other than status 200 on a successful call leaves strResult null.
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        CommonTagBean contentListResult = JsonParser.parse(strResult, CommonTagBean.class);
        return contentListResult;
    }
}
