/*
 * Creates a live room for a room and user id. The create endpoint's body is used only when the
 * response succeeded with code 200 and is non-empty. It is parsed into a
 * PrivateLiveInitCreateResultBean, passed to UrlRouter.handleResult and returned. Empty or failed
 * responses return null early and skip the router call. The class keeps no running flag and leaves
 * onPostExecute to the parent.
 */
package com.obdario.privatelive.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.model.result.PrivateLiveInitCreateResultBean;

import org.json.JSONException;

/**
 * 创建直播间
 */


public class PrivateLiveInitCreateTask extends TagBeanAsyncTask<Void, Integer, PrivateLiveInitCreateResultBean> {

    private String roomId;
    private String userId;

    public PrivateLiveInitCreateTask(AsyncTaskCallback<PrivateLiveInitCreateResultBean> asyncTaskCallback, String roomId, String userId) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected PrivateLiveInitCreateResultBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.createPrivateLive(roomId, userId);
        String json = (response.success && response.code == 200) ? response.data : null;
        // The early return means UrlRouter.handleResult never receives a result for a failed or
        // empty response.
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        PrivateLiveInitCreateResultBean resultBean = JsonUtils.fromJson(json, PrivateLiveInitCreateResultBean.class);
        // Runs inside doInBackground, before the parent class receives the returned bean.
        UrlRouter.handleResult(resultBean);
        return resultBean;
    }
}
