/*
 * Sends a refusal request built from four caller-supplied strings on a background thread and turns
 * a successful reply into a CommonTagBean. The strings are fixed at construction and passed in
 * order to ApiRequests.refusePkInvite inside doInBackground. The bean, or null on failure, is the
 * result that TagBeanAsyncTask hands on to its callback.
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
public class CommonTagExtTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstParam;
    private String secondParam;
    private String thirdParam;
    private String fourthParam;

    public CommonTagExtTask(AsyncTaskCallback<CommonTagBean> iAsyncTaskCallBackModel,String firstParam, String secondParam, String thirdParam, String fourthParam) {
        super(iAsyncTaskCallBackModel);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.thirdParam = thirdParam;
        this.fourthParam = fourthParam;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.refusePkInvite(firstParam, secondParam, thirdParam, fourthParam);
        // Text is kept only when the reply is marked successful and carries HTTP code 200; any
        // other outcome leaves resultStr null.
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }
        // Null or empty text gives a null bean instead of a parse, so the callback must expect
        // null for every failed request.
        return StringChecker.isEmpty(resultStr) ? null : JsonUtils.fromJson(resultStr, CommonTagBean.class);
    }
}
