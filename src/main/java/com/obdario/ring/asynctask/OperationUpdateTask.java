/*
 * Calls ApiRequests.checkRingGiving with the target user, ring id, type and source on a background
 * thread. A successful 200 reply with content is parsed into an OperationBean, routed through
 * UrlRouter.route and returned. Any other reply gives null.
 */
package com.obdario.ring.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ring.entity.OperationBean;

import org.json.JSONException;

public class OperationUpdateTask extends BaseAsyncTask<Void, Integer, OperationBean> {

    private String targetUserId, ringId, type, source;

    public OperationUpdateTask(AsyncTaskCallback<OperationBean> callback, String targetUserId, String ringId, String type, String source) {
        super(callback);
        this.targetUserId = targetUserId;
        this.ringId = ringId;
        this.type = type;
        this.source = source;
    }

    @Override
    protected OperationBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.checkRingGiving(targetUserId, ringId, type, source);
        if (apiResponse.success && apiResponse.statusCode == 200 && StringUtils2.isNotEmpty(apiResponse.content)) {
            OperationBean operationBean = JsonUtils.fromJson(apiResponse.content, OperationBean.class);
            // The bean is routed whatever its errno, and so is a null parse result.
            UrlRouter.route(operationBean);
            return operationBean;
        }

        // Reached on a failed call, a non-200 status or an empty body, and nothing is routed.
        return null;
    }

}
