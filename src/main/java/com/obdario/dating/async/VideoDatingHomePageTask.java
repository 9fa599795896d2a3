/*
 * Loads the video dating home page via ApiRequests.getVideoDatingIndex, parses it into a
 * VideoDatingHomePageResult and runs it through UrlRouter.prepare before the callback receives it.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.result.VideoDatingHomePageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Get video dating home page
 **/
public class VideoDatingHomePageTask extends TagBeanAsyncTask<Void, Integer, VideoDatingHomePageResult> {
    public VideoDatingHomePageTask(AsyncTaskCallback<VideoDatingHomePageResult> callback) {
        super(callback);
    }

    @Override
    protected VideoDatingHomePageResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getVideoDatingIndex();
        // A failed or non-200 response leaves no body, and the task then returns null without
        // parsing or preparing.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingHomePageResult result = JsonUtils.fromJson(responseData, VideoDatingHomePageResult.class);
        // Runs only on a parsed result, so callers always get it after this step, never before.
        UrlRouter.prepare(result);
        return result;
    }
}
