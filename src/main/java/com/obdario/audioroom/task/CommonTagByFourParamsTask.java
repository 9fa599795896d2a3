/*
 * Calls exitAudioRoomPk with four stored strings and parses a 200 reply into a CommonTagBean, or
 * returns null when the call fails, the status differs or the body is empty. The callback is the
 * last constructor argument, the reverse of CommonTagByFourParamsAltTask, which calls
 * refuseAudioRoomPkInvite instead.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByFourParamsTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;

    public CommonTagByFourParamsTask(String firstArg, String secondArg, String thirdArg, String fourthArg, AsyncTaskCallback<CommonTagBean> callback) {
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
        // The four strings are passed by position, and nothing here checks them for null or empty.
        HttpClient.ApiResponse response = ApiRequests.exitAudioRoomPk(firstArg, secondArg, thirdArg, fourthArg);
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
