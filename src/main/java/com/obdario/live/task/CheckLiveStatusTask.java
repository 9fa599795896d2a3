/*
 * Fetches the live-room status for the user given at construction and parses the JSON reply into a
 * CheckLiveStatusBean off the main thread. The String varargs passed to execute are not read. The
 * result is delivered through the TagBeanAsyncTask base and its AsyncTaskCallback.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 检测直播间状态Task
 */
public class CheckLiveStatusTask extends TagBeanAsyncTask<String, Void, CheckLiveStatusBean> {

    private String userId;

    public CheckLiveStatusTask(AsyncTaskCallback<CheckLiveStatusBean> taskCallback, String userId) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected CheckLiveStatusBean doInBackground(String... params) throws JSONException {
        String resultStr = null;
        ApiResponse apiResp = ApiRequests.checkLiveStatus(userId);
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
            // An empty body gives null, the same result as a transport failure or a non-200 code,
            // so the callback cannot tell these cases apart.
            if (StringUtils2.isEmpty(resultStr)) {
                return null;
            } else {
                // A new GsonParser is created for each call instead of using the inherited parser
                // field that other tasks in this package use.
                return new GsonParser().parse(resultStr, CheckLiveStatusBean.class);
            }
        } else {
            return null;
        }
    }
}
