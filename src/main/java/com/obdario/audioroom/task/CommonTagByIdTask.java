/*
 * Calls refuseAudioRoomGuestApply(firstArg) and parses a 200 reply into a CommonTagBean. It gives
 * null when the call fails, the status is not 200 or the body is empty. The constructor takes the
 * id before the callback.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByIdTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;

    public CommonTagByIdTask(String firstArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.refuseAudioRoomGuestApply(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        // Returns null without parsing, so JsonParser is reached only with a body that isEmpty
        // accepted.
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, CommonTagBean.class);
        return result;
    }
}
