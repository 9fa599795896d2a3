/*
 * Starts a video dating match for one request key through ApiRequests.startVideoDatingMatch and
 * returns the parsed VideoDatingMatchStartBean, or null.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.VideoDatingMatchStartBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Start video dating match
 **/
public class VideoDatingMatchStartTask extends TagBeanAsyncTask<Void, Integer, VideoDatingMatchStartBean> {

    private final String requestKey;

    public VideoDatingMatchStartTask(String requestKey, AsyncTaskCallback<VideoDatingMatchStartBean> callback) {
        // Unlike the other tasks in this package, passes a second argument, true, to the base
        // constructor along with the callback.
        super(callback, true);
        this.requestKey = requestKey;
    }

    @Override
    protected VideoDatingMatchStartBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.startVideoDatingMatch(requestKey);
        // Anything other than a successful 200 response leaves the body null. An empty body
        // returns null, so the caller cannot tell a failed start from an empty reply.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingMatchStartBean commonTagBean = JsonUtils.fromJson(responseData, VideoDatingMatchStartBean.class);
        return commonTagBean;
    }
}
