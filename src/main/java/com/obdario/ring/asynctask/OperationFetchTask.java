/*
 * Calls ApiRequests.checkRingBuy with the user id and operation type on a background thread. A
 * successful 200 reply with content is parsed into an OperationBean, routed through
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

public class OperationFetchTask extends BaseAsyncTask<Void, Integer, OperationBean> {

    private String userId, operactType;

    public OperationFetchTask(AsyncTaskCallback<OperationBean> callback, String userId, String operactType) {
        super(callback);
        this.userId = userId;
        this.operactType = operactType;
    }

    @Override
    protected OperationBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.checkRingBuy(userId, operactType);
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
