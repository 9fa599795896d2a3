/*
 * Sends a refusal request built from three strings on a background thread and turns a successful
 * reply into a CommonTagBean for the callback kept by TagBeanAsyncTask. The strings are fixed at
 * construction, with the callback passed last, and are forwarded in order to
 * ApiRequests.refuseInvitePk.
 */
package com.obdario.live.task;

import com.rensavio.android.sdk.util.StringChecker;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

/**
 * 公用异步线程,获取接口JsonObject串后，转换为Bean
 */
public class CommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstParam;
    private String secondParam;
    private String thirdParam;

    public CommonTagFetchTask(String firstParam, String secondParam, String thirdParam, AsyncTaskCallback<CommonTagBean> iAsyncTaskCallBackModel) {
        super(iAsyncTaskCallBackModel);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.refuseInvitePk(firstParam, secondParam, thirdParam);
        // Only a successful reply with code 200 supplies text; otherwise resultStr stays null.
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }
        // Empty or null text skips parsing and yields null, so the callback sees null whenever the
        // request fails.
        return StringChecker.isEmpty(resultStr) ? null : JsonUtils.fromJson(resultStr, CommonTagBean.class);
    }
}
