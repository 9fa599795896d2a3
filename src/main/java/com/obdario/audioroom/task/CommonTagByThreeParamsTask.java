/*
 * Sends three strings to refuseInvitePk2 and parses a 200 reply into a CommonTagBean. A failed
 * call, a status other than 200, or an empty body makes it return null. The constructor stores all
 * three strings unchanged, and only doInBackground reads them.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByThreeParamsTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    public CommonTagByThreeParamsTask(String firstArg, String secondArg, String thirdArg, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        CommonTagBean result = null;
        String resultStr = null;
        // firstArg, secondArg and thirdArg fill the request parameters by position, in that order.
        HttpClient.ApiResponse response = ApiRequests.refuseInvitePk2(firstArg, secondArg, thirdArg);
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
