/*
 * Sends an avatar-verification invite from one user to another and parses the reply into an
 * InviteAvatarVerifyBean for the base task's callback. Null is returned for a missing id, a failed
 * or non-200 response, or an empty body.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class InviteAvatarVerifyTask extends BaseAsyncTask<Void, Void, InviteAvatarVerifyBean> {
    private String fromUserId;
    private String toUserId;

    public InviteAvatarVerifyTask(AsyncTaskCallback<InviteAvatarVerifyBean> aTaskCallback, String fromUserId,
                                  String toUserId) {
        super(aTaskCallback);
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    protected InviteAvatarVerifyBean doInBackground(Void... params) throws JSONException {
        // An empty or null id returns before any network call, so the callback receives null, just
        // as it does for a failed request.
        if (StringUtils2.isEmpty(fromUserId) || StringUtils2.isEmpty(toUserId)) {
            return null;
        }

        ApiResponse response = ApiRequests.verifyInvite(fromUserId, toUserId);

        String data = "";

        if (response.success && response.code == 200) {
            data = response.data;
        }

        if (StringUtils2.isEmpty(data)) {
            return null;
        }

        // The reply is parsed with a new GsonParser created for this call.
        InviteAvatarVerifyBean operationResult = new GsonParser().parse(data, InviteAvatarVerifyBean.class);

        return operationResult;
    }
}
