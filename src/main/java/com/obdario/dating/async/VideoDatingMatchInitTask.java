/*
 * Initializes video dating matching for one request key through ApiRequests.initVideoDatingMatch
 * and returns the parsed VideoDatingMatchInitBean, or null on a failed or empty response.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.VideoDatingMatchInitBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Initialize video dating matching
 **/
public class VideoDatingMatchInitTask extends TagBeanAsyncTask<Void, Integer, VideoDatingMatchInitBean> {
    /**
     * Forwarded unchanged to the init request.
     */
    private final String requestKey;

    /**
     * Static and volatile: one value shared by every instance, and a write from one thread is
     * visible to reads on other threads. It starts at zero.
     */
    public static volatile long lastStartTime = 0;

    public VideoDatingMatchInitTask(String requestKey, AsyncTaskCallback<VideoDatingMatchInitBean> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    @Override
    protected VideoDatingMatchInitBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.initVideoDatingMatch(requestKey);
        // The body survives only on success with code 200; a null or empty body produces a null
        // result.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingMatchInitBean commonTagBean = JsonUtils.fromJson(responseData, VideoDatingMatchInitBean.class);
        return commonTagBean;
    }
}
