/*
 * Calls ApiRequests.applyAudioRoomMic for a single user id on a background thread and parses the
 * JSON reply into a CommonTagBean. A failed call, a status other than 200, or an empty body
 * produces null. The bean's own fields carry any server-side error.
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
 * 麦位操作
 */
public class CommonTagDetailTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    /**
     * Callback first, then the user id; only the id reaches the request.
     */
    public CommonTagDetailTask(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }
    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.applyAudioRoomMic(userId);
        // Both the success flag and status 200 must hold, or the task returns null below.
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
