/*
 * Fetches one page of invitation details for a user in the background and returns it as an
 * InviteFriendInviteBean.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.InviteFriendInviteBean;

import org.json.JSONException;

/**
 * 邀约明细
 */

public class InviteFriendInviteTask extends BaseAsyncTask<Void, Integer, InviteFriendInviteBean> {
    /**
     * Page number taken from the constructor's index argument and sent unchanged to
     * ApiRequests.inviteDetail along with the user id.
     */
    private int page;
    private String userId;

    public InviteFriendInviteTask(AsyncTaskCallback<InviteFriendInviteBean> asyncTaskCallback, int index , String userId) {
        super(asyncTaskCallback);
        page = index;
        this.userId = userId;
    }

    @Override
    protected InviteFriendInviteBean doInBackground(Void... params) throws JSONException  {
        HttpClient.ApiResponse response = ApiRequests.inviteDetail(page, userId);
        // An unsuccessful call or a non-200 status leaves an empty body, so the task returns null
        // rather than parsing.
        String json = response.success && response.code == 200 ? response.body : "";
        if (StringUtils2.isNotEmpty(json) ) {
            return JsonUtils.parse(json, InviteFriendInviteBean.class);
        } else {
            return null;
        }
    }
}
