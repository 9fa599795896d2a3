/*
 * Requests the video dating list with four caller-supplied keys through
 * ApiRequests.getVideoDatingList and returns the parsed VideoDatingListResult, or null when the
 * response has no usable body.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.VideoDatingListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Get video dating list
 **/
public class VideoDatingListTask extends TagBeanAsyncTask<Void, Integer, VideoDatingListResult> {

    /**
     * The four keys are forwarded positionally in this order, so swapping constructor arguments
     * changes the request.
     */
    private String firstKey;
    private String secondKey;
    private String thirdKey;
    private String fourthKey;

    public VideoDatingListTask(String firstKey, String secondKey, String thirdKey, String fourthKey,
                               AsyncTaskCallback<VideoDatingListResult> callback) {
        super(callback);
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.thirdKey = thirdKey;
        this.fourthKey = fourthKey;
    }

    /**
     * Static, so it holds a single value shared by all instances; it starts at zero.
     */
    public static long lastLoadTime = 0;

    @Override
    protected VideoDatingListResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getVideoDatingList(firstKey, secondKey, thirdKey, fourthKey);
        // Success plus code 200 is required to keep the body. Otherwise, or when the body is
        // empty, the task returns null and the JSON parse is skipped.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingListResult result = JsonUtils.fromJson(responseData, VideoDatingListResult.class);
        return result;
    }
}
