/*
 * Calls ApiRequests.commonTagWithParams with three strings held from the constructor and parses
 * the reply into a CommonTagBean.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagWithParamsTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    public CommonTagWithParamsTask(AsyncTaskCallback<CommonTagBean> callback, String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.commonTagWithParams(firstArg, secondArg, thirdArg);
        String result = null;
        // Only a successful response with code 200 supplies a body, and otherwise result stays
        // null. When StringUtils2.isEmpty reports the body empty, the task returns null instead of
        // calling JsonParser.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null
                : JsonParser.fromJson(result, CommonTagBean.class);
    }
}
