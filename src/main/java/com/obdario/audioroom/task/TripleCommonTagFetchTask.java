/*
 * Calls ApiRequests.setAudioRoomMikePosition with three strings and parses the reply into a
 * CommonTagBean. Only a successful 200 with a non-empty body gets parsed; every other response
 * gives null.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class TripleCommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * The callback comes first, then the three strings, which reach the request in this order.
     */
    public TripleCommonTagFetchTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setAudioRoomMikePosition(firstArg, secondArg, thirdArg);
        String responseResult = null;
        // The success flag and status 200 must both hold for the body to be used.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Catches a rejected response and an empty 200 alike.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
