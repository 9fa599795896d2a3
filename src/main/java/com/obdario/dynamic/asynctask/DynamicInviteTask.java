/*
 * Sends an invite-to-publish request for the invite id given at construction and parses the reply
 * into DynamicInviteResult with a new GsonParser. The parsed object is both stored in the
 * inherited netResult and returned. A failed or non-200 response, or an empty body, returns null
 * and leaves netResult as it was.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DynamicInviteTask extends BaseAsyncTask<String, Integer, DynamicInviteResult> {
    private String inviteId;

    /**
     * Unlike most sibling tasks, this constructor takes the id before the callback.
     */
    public DynamicInviteTask(String inviteId, AsyncTaskCallback<DynamicInviteResult> callback) {
        super(callback);
        this.inviteId = inviteId;
    }

    @Override
    protected DynamicInviteResult doInBackground(String... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.inviteToPublishBlog(inviteId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            DynamicInviteResult dynamicInviteResult = new GsonParser().parse(result, DynamicInviteResult.class);
            // The parsed value is stored as netResult data even when parsing yields null.
            netResult.setData(dynamicInviteResult);
            return dynamicInviteResult;
        }
    }
}
