/*
 * Calls ApiRequests.agreeAudioRoomInviteGuest with two strings and parses the body into a
 * CommonTagBean. When the response is not successful with status 200, or the body is empty,
 * doInBackground returns null instead of parsing.
 */
package com.obdario.audioroom.task;

import com.obdario.me.model.bean.CommonTagBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PairCommonTagDetailFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;

    /**
     * The strings come before the callback here, the reverse of PairCommonTagFetchTask; firstArg
     * and secondArg go to the request in this order.
     */
    public PairCommonTagDetailFetchTask(String firstArg, String secondArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.agreeAudioRoomInviteGuest(firstArg, secondArg);
        String responseResult = null;
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Reached with null for any rejected response, so no parse is attempted.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, CommonTagBean.class);
    }
}
