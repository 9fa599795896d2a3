package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Sends a command on a room user (postData, the form the user card builds) to the room's field control action
 * (ApiRequests.controlAudioRoomField) and parses the reply as a CommonTagBean.
 */
public class UserCommandTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String postData;

    public UserCommandTask(AsyncTaskCallback<CommonTagBean> callback, String postData) {
        super(callback);
        this.postData = postData;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.controlAudioRoomField(postData);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }
        return JsonParser.parse(resultString, CommonTagBean.class);
    }
}
