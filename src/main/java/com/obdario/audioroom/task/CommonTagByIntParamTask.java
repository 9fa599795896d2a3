/*
 * Calls updateAudioRoomPraise with a string and an int and parses a 200 reply into a
 * CommonTagBean, or returns null for a failed call, another status or an empty body.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByIntParamTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    /**
     * A primitive, so unlike the string argument it can never be null; it is passed to
     * updateAudioRoomPraise as given.
     */
    private int intArg;

    public CommonTagByIntParamTask(String firstArg, int intArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.intArg = intArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean result = null;
        String resultStr = null;
        // Arguments go in constructor order, string first and then int.
        HttpClient.ApiResponse response = ApiRequests.updateAudioRoomPraise(firstArg, intArg);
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
