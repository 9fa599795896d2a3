/*
 * Calls agreeAudioRoomGuestAuctionStart with two strings and parses a 200 reply into a
 * CommonTagBean, or returns null for a failed call, another status or an empty body. It has the
 * same shape as CommonTagByTwoParamsAltTask and differs only in the endpoint.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByTwoParamsTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;

    public CommonTagByTwoParamsTask(String firstArg, String secondArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean result = null;
        String resultStr = null;
        // firstArg and secondArg go in constructor order, and neither is checked here.
        HttpClient.ApiResponse response = ApiRequests.agreeAudioRoomGuestAuctionStart(firstArg, secondArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, CommonTagBean.class);
        return result;
    }
}
