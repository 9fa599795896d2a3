/*
 * Sends the video dating setting through ApiRequests.setVideoDatingSetting, parses the reply into
 * a VideoDatingOpenBean and runs it through UrlRouter.prepare. A static isRequesting flag is
 * shared with callers and cleared by this task once a result is posted.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.VideoDatingOpenBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/***
 * Update online status for video dating
 **/
public class VideoDatingOpenTask extends TagBeanAsyncTask<Void, Integer, VideoDatingOpenBean> {
    /**
     * Static and volatile, so every instance and thread sees one value; this class only ever sets
     * it to false.
     */
    public static volatile boolean isRequesting = false;
    private String requestKey;
    /**
     * Left null by the one-key constructor and sent as null in the request.
     */
    private String secondKey;

    public VideoDatingOpenTask(String requestKey, AsyncTaskCallback<VideoDatingOpenBean> callback) {
        super(callback);
        this.requestKey = requestKey;
    }

    public VideoDatingOpenTask(String requestKey, String secondKey, AsyncTaskCallback<VideoDatingOpenBean> callback) {
        super(callback);
        this.requestKey = requestKey;
        this.secondKey = secondKey;
    }

    @Override
    protected VideoDatingOpenBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.setVideoDatingSetting(requestKey, secondKey);
        // Only success with code 200 keeps the body; a null or empty body returns null, skipping
        // both parsing and UrlRouter.prepare.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingOpenBean result = JsonUtils.fromJson(responseData, VideoDatingOpenBean.class);
        UrlRouter.prepare(result);
        return result;
    }

    @Override
    protected void onPostExecute(VideoDatingOpenBean videoDatingOpenBean) {
        // Cleared before the callback runs, so the flag resets for a null result as well as for a
        // parsed bean.
        isRequesting = false;
        super.onPostExecute(videoDatingOpenBean);
    }
}
