/*
 * Sends the single constructor string to closeMarryLive and parses the body into a CommonTagBean.
 * The result is null when the request fails, the status is not 200 or the body is empty.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class CommonTagTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String api_l_m_invite;


    public CommonTagTask2(String api_l_m_invite, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.api_l_m_invite = api_l_m_invite;
    }

    @Override
    protected CommonTagBean doInBackground(Void... contriButionListBeans) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.closeMarryLive(api_l_m_invite);
        // A null dataStr from a failed call passes isEmpty, so no parse is attempted.
        String dataStr = response.success && response.statusCode == 200 ? response.data : null;
        return StringUtils2.isEmpty(dataStr) ? null :
                JsonUtils.fromJson(dataStr, CommonTagBean.class);
    }
}
