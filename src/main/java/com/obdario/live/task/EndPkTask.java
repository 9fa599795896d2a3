/*
 * Ends a PK for the user given at construction and parses the reply into a CommonTagBean off the
 * main thread. execute takes no arguments, and the result is delivered through the
 * TagBeanAsyncTask callback.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 主动结束PK
 */
public class EndPkTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    public EndPkTask(AsyncTaskCallback<CommonTagBean> taskCallback, String userId) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        ApiResponse apiResp = ApiRequests.endPk(userId);
        // resultStr is set only for a successful HTTP 200 reply.
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Returns null for a failed, non-200 or empty reply; otherwise the inherited parser builds
        // the bean.
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        } else {
            return parser.parse(resultStr, CommonTagBean.class);
        }
    }
}
