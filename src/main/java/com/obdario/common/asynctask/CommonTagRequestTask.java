/*
 * Sends the game-close request for a user and a target user and turns a successful response body
 * into a CommonTagBean; because the result is a CommonTagBean, TagBeanAsyncTask.m then applies its
 * error popup and tag handling to it.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagRequestTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String targetId;
    public CommonTagRequestTask(String userId, String theirId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = theirId;
    }

    @Override
    protected CommonTagBean f(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.callGameClose(userId, targetId);
        String resultStr = null;
        // Failed calls and non-200 codes leave resultStr null, so they end in the same null return
        // as a blank body.
        if (response.success && response.code == 200) {
            resultStr = response.body;
        }
        if (StringUtils2.isBlank(resultStr)) {
            return null;
        }
        return JsonUtils.fromJson(resultStr, CommonTagBean.class);
    }
}
