/*
 * Requests invite ranking data for a single user in the background and turns the reply body into
 * an InviteFriendRankBean.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.InviteFriendRankBean;

import org.json.JSONException;

public class InviteFriendRankTask extends BaseAsyncTask<Void, Integer, InviteFriendRankBean> {
    private String userId;

    public InviteFriendRankTask(AsyncTaskCallback<InviteFriendRankBean> asyncTaskCallback  , String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected InviteFriendRankBean doInBackground(Void... params) throws JSONException  {
        // Arguments given to execute are ignored; userId from the constructor is the only input.
        HttpClient.ApiResponse response = ApiRequests.getInviteFriendRank(userId);
        // A 200 reply from a successful call is parsed. Anything else becomes an empty body and a
        // null result.
        String json = response.success && response.code == 200 ? response.body : "";
        if (StringUtils2.isNotEmpty(json) ) {
            return JsonUtils.parse(json, InviteFriendRankBean.class);
        } else {
            return null;
        }
    }
}
