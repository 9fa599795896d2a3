/*
 * Calls ApiRequests.closeAudioRoomMike for one user on a worker thread and returns the reply
 * parsed as CommonTagBean, or null on a failed call, a non-200 code or an empty body.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagSingleTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    public CommonTagSingleTask2(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.closeAudioRoomMike(userId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        // A failed request shows up as a null result, not as an exception.
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, CommonTagBean.class);
    }
}
