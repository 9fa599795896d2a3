/*
 * Fetches the video dating status with ApiRequests.checkVideoDatingStatus, which takes no
 * arguments, and parses the reply into a VideoDatingCheckBean or returns null.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.VideoDatingCheckBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Check video dating status
 **/
public class VideoDatingCheckTask extends TagBeanAsyncTask<Void, Integer, VideoDatingCheckBean> {
    /**
     * Static, so a single value is shared by every instance and by callers; it starts at zero.
     */
    public static long lastLoadTime = 0;

    public VideoDatingCheckTask(AsyncTaskCallback<VideoDatingCheckBean> callback) {
        super(callback);
    }

    @Override
    protected VideoDatingCheckBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.checkVideoDatingStatus();
        // The body counts only on success with code 200; a null or empty body returns null before
        // JSON parsing.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingCheckBean commonTagBean = JsonUtils.fromJson(responseData, VideoDatingCheckBean.class);
        return commonTagBean;
    }
}
