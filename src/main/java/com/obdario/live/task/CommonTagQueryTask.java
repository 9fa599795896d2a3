/*
 * Sends a reject request built from three strings on a background thread and converts a successful
 * reply into a CommonTagBean for the callback held by TagBeanAsyncTask. The strings are fixed at
 * construction and passed in order to ApiRequests.rejectLiveNotAccept.
 */
package com.obdario.live.task;

import com.rensavio.android.sdk.util.StringChecker;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 公用异步线程,获取接口JsonObject串后，转换为Bean
 */
public class CommonTagQueryTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstParam;
    private String secondParam;
    private String thirdParam;

    public CommonTagQueryTask(String firstParam, String secondParam, String thirdParam, AsyncTaskCallback<CommonTagBean> iAsyncTaskCallBackModel) {
        super(iAsyncTaskCallBackModel);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.rejectLiveNotAccept(firstParam, secondParam, thirdParam);
        // A reply counts only if it is marked successful and has code 200; anything else leaves
        // resultStr null.
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        // Missing or empty text returns null instead of a parsed bean, so the callback must handle
        // null on failure.
        return StringChecker.isEmpty(resultStr) ? null : JsonUtils.fromJson(resultStr, CommonTagBean.class);
    }
}
