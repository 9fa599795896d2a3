/*
 * Calls ApiRequests.removeAudioRoomGuest for one user id on a background thread and turns the JSON
 * reply into a CommonTagBean. When the request fails, the status is not 200, or the body is empty,
 * null is returned instead of a bean.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagListTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    /**
     * Takes the user id first and the callback last.
     */
    public CommonTagListTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.removeAudioRoomGuest(userId);
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        // Reached with null after any non-200 outcome, so both failure kinds give the same null
        // result.
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }
        CommonTagBean contentListResult = JsonParser.parse(strResult, CommonTagBean.class);
        return contentListResult;
    }
}
