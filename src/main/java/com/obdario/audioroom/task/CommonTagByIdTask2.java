/*
 * Calls ApiRequests.concealAuctionRelation for one user and parses the reply into a CommonTagBean,
 * or returns null on a failed, non-200 or empty response.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagByIdTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;

    public CommonTagByIdTask2(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // The user id is the only input; no room id is sent with this request.
        HttpClient.ApiResponse resp = ApiRequests.concealAuctionRelation(userId);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }
}
