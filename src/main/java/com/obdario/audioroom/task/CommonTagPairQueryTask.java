/*
 * Calls ApiRequests.endGuestMic with a user id and a type and parses the reply into a
 * CommonTagBean, returning null on a failed, non-200 or empty response.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagPairQueryTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String tagType;

    public CommonTagPairQueryTask(String param, String type, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = param;
        this.tagType = type;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.endGuestMic(userId, tagType);
        // Success and status 200 must both hold; otherwise the body is dropped before the empty
        // check.
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }

}
