/*
 * Sends the map given at construction through ApiRequests.setUserInfo and parses the reply into a
 * CommonTagBean for the callback. A failed request or a non-200 reply gives null.
 */
package com.obdario.more.asynctask;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;

import java.util.HashMap;

import org.json.JSONException;

public class CommonTagMapTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Raw HashMap, stored as passed and handed to the request as is.
     */
    private HashMap params;

    public CommonTagMapTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, HashMap params) {
        super(asyncTaskCallback);
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voidArr) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setUserInfo(this.params);
        String responseData = null;
        if (response.success && response.code == 200) {
            responseData = response.data;
        }
        // A null or blank body, as StringUtils2.isBlank judges it, yields null instead of being
        // parsed.
        if (!StringUtils2.isBlank(responseData)) {
            return jsonParser.parse(responseData, CommonTagBean.class);
        }
        return null;
    }
}
