/*
 * Calls ApiRequests.agreeAudioRoomApplyMic for one user id on a background thread and parses the
 * JSON reply into a CommonTagBean. The result is null when the request fails, the status is not
 * 200, or the body is empty; otherwise the server's answer, error or not, is in the bean.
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
 * 同意用户上麦
 */
public class CommonTagLookupTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    /**
     * Callback first, then user id, unlike the tag tasks that take the id first.
     */
    public CommonTagLookupTask(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.agreeAudioRoomApplyMic(userId);
        if(response.success && response.code == 200){
            // Any status besides 200 leaves strResult null and ends in a null result.
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }
        CommonTagBean contentListResult = JsonParser.parse(strResult, CommonTagBean.class);
        return contentListResult;
    }
}
