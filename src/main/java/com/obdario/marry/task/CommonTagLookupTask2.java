/*
 * Sends ApiRequests.removeMarriage with two ids in the background and returns the parsed
 * CommonTagBean, or null when the request fails or the body is empty.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagLookupTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Holds the constructor argument named token and is passed as the first argument of
     * removeMarriage.
     */
    private String userId;
    private String targetId;

    public CommonTagLookupTask2(String token, String targetId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = token;
        this.targetId = targetId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.removeMarriage(userId, targetId);
        String responseData = null;
        // Both success and code 200 are required; otherwise responseData stays null and the empty
        // check returns null before any parsing.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // A JSONException from parsing is not caught here and leaves through the throws clause.
        return JsonParser.fromJson(responseData, CommonTagBean.class);
    }
}
