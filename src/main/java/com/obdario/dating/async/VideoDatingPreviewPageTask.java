/*
 * Loads the preview page for one request key via ApiRequests.getVideoDatingPreview and returns the
 * parsed VideoDatingPreviewPageResult, or null when the response is unusable.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.result.VideoDatingPreviewPageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Get video dating preview page
 **/
public class VideoDatingPreviewPageTask extends TagBeanAsyncTask<Void, Integer, VideoDatingPreviewPageResult> {
    /**
     * Static and volatile: shared by all instances, and a write on one thread is visible to the
     * others. It starts at zero.
     */
    public static volatile long lastPreviewTime = 0;
    /**
     * The preview request's only argument, set in the constructor.
     */
    private String requestKey;

    public VideoDatingPreviewPageTask(String requestKey, AsyncTaskCallback<VideoDatingPreviewPageResult> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    @Override
    protected VideoDatingPreviewPageResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getVideoDatingPreview(requestKey);
        // The body is used only if the call succeeded and the code is exactly 200. A missing or
        // empty body ends the task with null, so callers must handle null as a failed preview
        // load.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingPreviewPageResult result = JsonUtils.fromJson(responseData, VideoDatingPreviewPageResult.class);
        return result;
    }
}
