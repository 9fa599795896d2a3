/*
 * Fetches the list of users who have not answered a PK for the given user and parses it into a
 * PkNotAcceptListResult off the main thread. userId is fixed at construction, execute takes no
 * arguments, and the result is delivered through the TagBeanAsyncTask callback.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 查询pk未回应列表Task
 */
public class PkNotAcceptListTask extends TagBeanAsyncTask<Void, Integer, PkNotAcceptListResult> {

    private String userId;

    public PkNotAcceptListTask(String userId, AsyncTaskCallback<PkNotAcceptListResult> taskCallback) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected PkNotAcceptListResult doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        ApiResponse apiResp = ApiRequests.getNotAcceptUserList(userId);
        // resultStr is set only for a successful HTTP 200 reply.
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Returns null for a failed, non-200 or empty reply; otherwise the inherited parser builds
        // the result.
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        } else {
            return parser.parse(resultStr, PkNotAcceptListResult.class);
        }
    }
}
