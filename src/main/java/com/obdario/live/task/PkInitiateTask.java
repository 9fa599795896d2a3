/*
 * Calls getLivePkList with the constructor string and parses the body into a PkInitiateResult.
 * When that result carries a popup and netResult is set, the popup is copied into netResult before
 * returning. The result is null on failure or an empty body.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class PkInitiateTask extends TagBeanAsyncTask<Void, Integer, PkInitiateResult> {

    private String api_l_m_pk_invite_list_1;


    public PkInitiateTask(String api_l_m_pk_invite_list_1, AsyncTaskCallback<PkInitiateResult> callback) {
        super(callback);
        this.api_l_m_pk_invite_list_1 = api_l_m_pk_invite_list_1;
    }

    @Override
    protected PkInitiateResult doInBackground(Void... contriButionListBeans) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLivePkList(api_l_m_pk_invite_list_1);
        String dataStr = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(dataStr)) {
            return null;
        }
        PkInitiateResult result = JsonUtils.fromJson(dataStr, PkInitiateResult.class);
        // Each part of the condition guards the next: a null result, a missing popup or a null
        // netResult all skip the copy without failing.
        if(result != null && result.getPopup() != null && netResult != null) {
            netResult.setData(result.getPopup());
        }
        return result;
    }
}
