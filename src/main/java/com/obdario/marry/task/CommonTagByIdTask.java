/*
 * Runs ApiRequests.getCandiesGift for one user id in the background and turns a successful reply
 * into a CommonTagBean, which the base TagBeanAsyncTask hands to the callback given at
 * construction; a failed request or an empty body yields null instead.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagByIdTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    public CommonTagByIdTask(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCandiesGift(userId);
        String responseData = null;
        // Both checks must pass: a reply marked successful but carrying code 204 still leaves
        // responseData null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // No JSONException is caught in this method; the throws clause leaves it to whatever runs
        // doInBackground.
        return JsonParser.fromJson(responseData, CommonTagBean.class);
    }
}
