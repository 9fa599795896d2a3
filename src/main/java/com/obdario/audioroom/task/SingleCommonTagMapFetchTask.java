/*
 * Calls ApiRequests.agreeAudioRoomGuestApply with one string and parses the reply as a
 * CommonTagBean, returning null when the response isn't a successful 200 or the body is empty.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SingleCommonTagMapFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;

    public SingleCommonTagMapFetchTask(String firstArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.agreeAudioRoomGuestApply(firstArg);
        String responseResult = null;
        // With success true and code 404 this is skipped and the task returns null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // No parse happens on an empty body; null goes on to the callback path instead.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
