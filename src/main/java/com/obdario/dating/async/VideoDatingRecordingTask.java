/*
 * Fetches the recording page with ApiRequests.getVideoDatingRecording, parses it into a
 * VideoDatingRecordingBean and runs it through UrlRouter.prepare before the callback receives it.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.VideoDatingRecordingBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Get video recording page
 **/
public class VideoDatingRecordingTask extends TagBeanAsyncTask<Void, Integer, VideoDatingRecordingBean> {
    public VideoDatingRecordingTask(AsyncTaskCallback<VideoDatingRecordingBean> callback) {
        super(callback);
    }

    @Override
    protected VideoDatingRecordingBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getVideoDatingRecording();
        // Requires success and code 200; a null or empty body returns null before parsing.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingRecordingBean result = JsonUtils.fromJson(responseData, VideoDatingRecordingBean.class);
        // Reached only for a parsed result, so a null return never goes through this step.
        UrlRouter.prepare(result);
        return result;
    }
}
