/*
 * Passes four strings to refuseAudioRoomPkInvite in constructor order and parses a 200 reply into
 * a CommonTagBean. A failed call, any other status, or an empty body ends in null. Unlike
 * CommonTagByFourParamsTask, the callback comes first in the constructor.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByFourParamsAltTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;

    public CommonTagByFourParamsAltTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg, String thirdArg, String fourthArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean result = null;
        String resultStr = null;
        // The four strings are mapped by position, so swapping constructor arguments changes the
        // request without any error.
        HttpClient.ApiResponse response = ApiRequests.refuseAudioRoomPkInvite(firstArg, secondArg, thirdArg, fourthArg);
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
