/*
 * Runs ApiRequests.quitVideoDatingMatch off the main thread with the given request key and hands
 * the parsed CommonTagBean, or null, to the callback passed to the base task.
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
 * Exit video dating matching queue
 **/
public class BaseAsyncTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Sent unchanged as the only argument of the quit request.
     */
    private final String requestKey;

    public BaseAsyncTask(String requestKey, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.quitVideoDatingMatch(requestKey);
        // The body is kept only when the success flag is set and the code is exactly 200; anything
        // else leaves it null, and the emptiness check then returns null instead of parsing.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        CommonTagBean commonTagBean = JsonUtils.fromJson(responseData, CommonTagBean.class);
        return commonTagBean;
    }
}
