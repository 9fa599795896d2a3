/*
 * Fetches the intimacy details between userId and targetId in the background. A successful,
 * non-empty body is parsed into IntimacyDetailsBean with the inherited gson parser; a failed
 * status or an empty body returns null to the base task.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 获取亲密度详情
 */
public class IntimacyDetailsTask extends BaseAsyncTask<Void, Integer, IntimacyDetailsBean> {

    private String userId   = "";
    private String targetId = "";

    public IntimacyDetailsTask(AsyncTaskCallback<IntimacyDetailsBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected IntimacyDetailsBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.friendlyDetail(userId, targetId);
        // Starts empty rather than null, so a failed response falls through the isNotEmpty check
        // and the method returns null.
        String data = "";
        if (response.success && response.code == 200) {
            data = response.data;
        }
        if (StringUtils2.isNotEmpty(data)) {
            return gsonParser.parse(data, IntimacyDetailsBean.class);
        }
        return null;
    }

}
