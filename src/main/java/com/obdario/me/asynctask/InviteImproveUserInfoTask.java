/*
 * Sends the inviter-info completion request for one user id and parses the reply into an
 * InviteImproveUserInfoResult, then clears a static running flag when the result is delivered.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.result.InviteImproveUserInfoResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 完善邀请人信息
 *
 */
public class InviteImproveUserInfoTask extends TagBeanAsyncTask<Void, Integer, InviteImproveUserInfoResult> {
    private String userId;
    /**
     * Shared by all instances and visible across threads; within this class it is only reset to
     * false.
     */
    public static volatile boolean running = false;

    public InviteImproveUserInfoTask(String userId, AsyncTaskCallback<InviteImproveUserInfoResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected InviteImproveUserInfoResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.improveInviteUserInfo(userId);
        
        // The body is read only after success with HTTP 200; any other outcome, or an empty body,
        // returns null.
        if (response.success && response.code == 200) {
            String result = response.body;
            if (StringUtils2.isNotEmpty(result)) {
                return jsonUtil.parse(result, InviteImproveUserInfoResult.class);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(InviteImproveUserInfoResult inviteImproveUserInfoResult) {
        // Reset before the callback runs, so code reacting to the result already sees the flag as
        // false.
        running = false;
        super.onPostExecute(inviteImproveUserInfoResult);
    }
}
