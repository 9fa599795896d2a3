/*
 * Reports a recording action by forwarding five caller-supplied keys to
 * ApiRequests.postVideoRecordingAction, then parses the reply into a
 * VideoDatingRecordingActionBean or returns null.
 */
package com.obdario.dating.async;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dating.model.VideoDatingRecordingActionBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/***
 * Report video dating recording action
 **/
public class VideoDatingRecordingActionTask extends TagBeanAsyncTask<Void, Integer, VideoDatingRecordingActionBean> {
    /**
     * All five keys are passed positionally in declaration order, so constructor argument order
     * must match the request's parameter order. Any of them may be null; they are forwarded
     * unchanged.
     */
    private String firstKey;
    private String secondKey;
    private String thirdKey;
    private String fourthKey;
    private String fifthKey;

    public VideoDatingRecordingActionTask(String firstKey, String secondKey, String thirdKey, String fourthKey, String fifthKey, AsyncTaskCallback<VideoDatingRecordingActionBean> callback) {
        super(callback);
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.thirdKey = thirdKey;
        this.fourthKey = fourthKey;
        this.fifthKey = fifthKey;
    }

    @Override
    protected VideoDatingRecordingActionBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.postVideoRecordingAction(firstKey, secondKey, thirdKey, fourthKey, fifthKey);
        // A response counts only when it is successful and its code is 200. Otherwise, or when the
        // body is empty, the task returns null and no JSON is parsed, so callers see null for any
        // failure.
        String responseData = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        VideoDatingRecordingActionBean result = JsonUtils.fromJson(responseData, VideoDatingRecordingActionBean.class);
        return result;
    }
}
