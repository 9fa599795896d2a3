/*
 * Fetches call invite information for a user and peer pair off the main thread. It hands the
 * parsed CallInviteServerBean to the callback, or null when the request fails, is not HTTP 200 or
 * returns an empty body.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.entity.CallInviteServerBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CallInviteTask extends BaseAsyncTask<Void, Integer, CallInviteServerBean> {

    /**
     * Static, so one flag is shared by every instance; volatile, so a write from one thread is
     * visible to the others.
     */
    public static volatile boolean isRunning = false;
    private String userId;
    private String peerId;

    public CallInviteTask(AsyncTaskCallback<CallInviteServerBean> callback, String userId, String peerId) {
        super(callback);
        this.userId = userId;
        this.peerId = peerId;
    }

    @Override
    protected CallInviteServerBean doInBackground(Void... params) throws JSONException {
        String content = null;
        ApiResponse response = ApiRequests.getCallInviteInfo(userId, peerId);
        if (response.success && response.code == 200) content = response.data;

        CallInviteServerBean bean = null;
        if (!StringUtils2.isEmpty(content)) {
            bean = jsonParser.parse(content, CallInviteServerBean.class);
        }
        return bean;
    }
}
