/*
 * Performs ApiRequests.acceptVideoDatingMatch in the background for one request key and returns
 * the reply parsed into a CommonTagBean, or null.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Accept video dating match
 **/
public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Identifies the match to accept; it is the accept call's single argument.
     */
    private final String requestKey;

    public CommonTagTask(String requestKey, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.acceptVideoDatingMatch(requestKey);
        // Any response that is not both successful and code 200 yields a null body, so a failed
        // accept and an empty reply reach the callback alike as null.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        CommonTagBean commonTagBean = JsonUtils.fromJson(responseData, CommonTagBean.class);
        return commonTagBean;
    }
}
