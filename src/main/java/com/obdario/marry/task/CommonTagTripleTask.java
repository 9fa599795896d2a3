/*
 * Calls ApiRequests.marryAdminMikeAction with a user id, a target id and a token in the background
 * and parses a successful reply into a CommonTagBean. The base TagBeanAsyncTask delivers that
 * bean, or null, to the callback.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagTripleTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    /**
     * The three fields are declared in a different order from the constructor parameters, but each
     * is assigned by name.
     */
    private String token;
    private String targetId;
    private String userId;

    /**
     * The constructor takes userId, targetId and token in that order, and doInBackground passes
     * them to marryAdminMikeAction in the same order.
     */
    public CommonTagTripleTask(AsyncTaskCallback<CommonTagBean> callback, String userId,String targetId, String token) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.token = token;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.marryAdminMikeAction(userId,targetId,token);
        String responseData = null;
        // Requires both success and code 200; any other combination yields null without parsing.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        return JsonParser.fromJson(responseData, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        // Only forwards to the base class; unlike several sibling tasks, it resets no static flag.
        super.onPostExecute(commonTagBean);
    }
}
