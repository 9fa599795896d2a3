/*
 * Calls ApiRequests.remindWeddingSuccess for a user and a target in the background and turns a
 * successful reply into a CommonTagBean. The base class then delivers it, or null, to the
 * callback.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagPairQueryTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String targetId;

    /**
     * Both ids are stored in the order given and are sent to remindWeddingSuccess in that same
     * order.
     */
    public CommonTagPairQueryTask(AsyncTaskCallback<CommonTagBean> callback, String userId,String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.remindWeddingSuccess(userId,targetId);
        String responseData = null;
        // For example, success with code 500 fails this test, so responseData stays null and null
        // is returned.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // The body is parsed only after the empty check, so JsonParser never receives a null
        // string from this path.
        return JsonParser.fromJson(responseData, CommonTagBean.class);
    }
}
