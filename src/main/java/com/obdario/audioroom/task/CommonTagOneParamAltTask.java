/*
 * Calls checkAudioRoomGuestApply(firstArg) and parses a 200 reply into a CommonTagBean, or returns
 * null on a failed call, another status or an empty body. The callback comes before the id in the
 * constructor.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagOneParamAltTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;

    public CommonTagOneParamAltTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.checkAudioRoomGuestApply(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        // Null here means no usable reply, not a parsed error payload.
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, CommonTagBean.class);
        return result;
    }
}
