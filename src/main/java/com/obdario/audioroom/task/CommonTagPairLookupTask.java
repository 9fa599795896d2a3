/*
 * Calls ApiRequests.setAuctionConfig with a user id and a type and parses the reply into a
 * CommonTagBean. A failed, non-200 or empty response gives null.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagPairLookupTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String tagType;

    /**
     * The first argument is stored as userId and sent first; the second is stored as tagType and
     * sent second.
     */
    public CommonTagPairLookupTask(String param, String type, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = param;
        this.tagType = type;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.setAuctionConfig(userId, tagType);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, CommonTagBean.class);
    }
}
