/*
 * Loads the intro page for one request key through ApiRequests.getVideoDatingRule and returns it
 * parsed as a VideoDatingIntroducePageResult, or null.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.result.VideoDatingIntroducePageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Get video dating intro page
 **/
public class VideoDatingIntroducePageTask extends TagBeanAsyncTask<Void, Integer, VideoDatingIntroducePageResult> {

    /**
     * The rule request's only argument, set once by the constructor.
     */
    private String requestKey;

    public VideoDatingIntroducePageTask(String requestKey, AsyncTaskCallback<VideoDatingIntroducePageResult> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    @Override
    protected VideoDatingIntroducePageResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getVideoDatingRule(requestKey);
        // Only a response that is successful and has code exactly 200 provides a body. A missing
        // or empty body short-circuits to a null result, so the callback must treat null as a
        // failed load.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingIntroducePageResult result = JsonUtils.fromJson(responseData, VideoDatingIntroducePageResult.class);
        return result;
    }
}
