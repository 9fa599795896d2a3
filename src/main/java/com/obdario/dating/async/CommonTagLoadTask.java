/*
 * Calls ApiRequests.reportVideoDatingView in the background with one request key and delivers the
 * parsed CommonTagBean, or null, through the base task's callback.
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
 * Report video dating view
 **/
public class CommonTagLoadTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Passed as is to the report call; it is not changed after construction.
     */
    private String requestKey;

    public CommonTagLoadTask(String requestKey, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.reportVideoDatingView(requestKey);
        // Only a successful response with code 200 keeps its body. A missing or empty body ends
        // the task with null rather than a parse attempt.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        CommonTagBean commonTagBean = JsonUtils.fromJson(responseData, CommonTagBean.class);
        return commonTagBean;
    }
}
