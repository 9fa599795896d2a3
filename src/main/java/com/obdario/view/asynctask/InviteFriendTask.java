/*
 * Fetches the invite-friend summary for a user id on a background thread and returns it parsed as
 * an InviteFriendBean.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.InviteFriendBean;

import org.json.JSONException;

public class InviteFriendTask extends BaseAsyncTask<Void, Integer, InviteFriendBean> {
    private String userId;

    public InviteFriendTask(AsyncTaskCallback<InviteFriendBean> asyncTaskCallback , String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected InviteFriendBean doInBackground(Void... params) throws JSONException  {
        // Only the constructor's userId feeds the request; execute arguments are not read.
        HttpClient.ApiResponse response = ApiRequests.getInviteFriend(userId);
        // When the call fails or the status differs from 200, the empty body leads to a null
        // result for the callback.
        String json = response.success && response.code == 200 ? response.body : "";
        if (StringUtils2.isNotEmpty(json) ) {
            return JsonUtils.parse(json, InviteFriendBean.class);
        } else {
            return null;
        }
    }
}
