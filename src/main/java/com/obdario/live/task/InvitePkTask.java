/*
 * Sends the single constructor string to invitePk and parses the body into an InvitePkResult. The
 * result is null when the request fails, the status is not 200 or the body is empty.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

/**
 * 邀请pk
 */
public class InvitePkTask extends TagBeanAsyncTask<Void, Integer, InvitePkResult> {

    private String api_l_m_pk_invite_a_1;

    public InvitePkTask(String api_l_m_pk_invite_a_1, AsyncTaskCallback<InvitePkResult> callback) {
        super(callback);
        this.api_l_m_pk_invite_a_1 = api_l_m_pk_invite_a_1;
    }

    @Override
    protected InvitePkResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.invitePk(api_l_m_pk_invite_a_1);
        // Non-success and non-200 responses both become null, which the isEmpty check turns into a
        // null result.
        String dataStr = response.success && response.statusCode == 200 ? response.data : null;
        return StringUtils2.isEmpty(dataStr)
                ? null : JsonUtils.fromJson(dataStr, InvitePkResult.class);
    }
}
