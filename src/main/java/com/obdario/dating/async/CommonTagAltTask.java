/*
 * Sends ApiRequests.rejectVideoDatingMatch in the background for one request key and returns the
 * reply as a CommonTagBean, or null when there is nothing usable to parse.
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
 * Reject video dating match
 **/
public class CommonTagAltTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * The only input of the reject request, fixed at construction.
     */
    private final String requestKey;

    public CommonTagAltTask(String requestKey, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.rejectVideoDatingMatch(requestKey);
        // A 404 or a success flag of false both drop the body here, so the callback sees the same
        // null result as it would for an empty body.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        CommonTagBean commonTagBean = JsonUtils.fromJson(responseData, CommonTagBean.class);
        return commonTagBean;
    }
}
