package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Sends a form (postData, built by the page that asks) to the room's field control action
 * (ApiRequests.controlAudioRoomField) and parses the reply as a CommonTagBean. The room settings,
 * the commands on a room user and the block commands are sent through it.
 */
public class ControlAudioRoomFieldTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String postData;

    public ControlAudioRoomFieldTask(AsyncTaskCallback<CommonTagBean> callback, String postData) {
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
