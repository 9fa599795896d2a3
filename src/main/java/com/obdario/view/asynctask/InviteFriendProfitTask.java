/*
 * Loads one page of invite-profit data for a user id through ApiRequests.getInviteFriendProfit and
 * parses it into an InviteFriendProfitBean off the main thread.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.InviteFriendProfitBean;

import org.json.JSONException;

public class InviteFriendProfitTask extends BaseAsyncTask<Void, Integer, InviteFriendProfitBean> {
    /**
     * The constructor's index is stored here and sent as the page argument, with no range check.
     */
    private int page;
    private String userId;

    public InviteFriendProfitTask(AsyncTaskCallback<InviteFriendProfitBean> asyncTaskCallback, int index , String userId) {
        super(asyncTaskCallback);
        page = index;
        this.userId = userId;
    }

    @Override
    protected InviteFriendProfitBean doInBackground(Void... params) throws JSONException  {
        HttpClient.ApiResponse response = ApiRequests.getInviteFriendProfit(page, userId);
        // A failure or any status other than 200 yields an empty body and hence a null result.
        // Parse exceptions are declared, not caught.
        String json = response.success && response.code == 200 ? response.body : "";
        if (StringUtils2.isNotEmpty(json) ) {
            return JsonUtils.parse(json, InviteFriendProfitBean.class);
        } else {
            return null;
        }
    }
}
