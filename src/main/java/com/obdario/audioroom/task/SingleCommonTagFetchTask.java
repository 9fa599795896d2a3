/*
 * Calls ApiRequests.refuseAudioRoomInvite with one string and parses the reply into a
 * CommonTagBean. A response without both the success flag and status 200, or one with an empty
 * body, yields null.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SingleCommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;

    /**
     * One string, then the callback; the string is passed to the request unchanged.
     */
    public SingleCommonTagFetchTask(String firstArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.refuseAudioRoomInvite(firstArg);
        String responseResult = null;
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Rejected and empty responses both stop here with null.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
