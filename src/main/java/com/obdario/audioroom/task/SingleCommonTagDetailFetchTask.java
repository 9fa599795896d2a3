/*
 * Calls ApiRequests.cancelAudioRoomGuestApply with one string and parses the reply as a
 * CommonTagBean. The result is null when the response isn't a successful 200 or its body is empty.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SingleCommonTagDetailFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;

    public SingleCommonTagDetailFetchTask(String firstArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.cancelAudioRoomGuestApply(firstArg);
        String responseResult = null;
        // If either condition fails, responseResult stays null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // An empty or missing body returns null before any parse is tried.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
