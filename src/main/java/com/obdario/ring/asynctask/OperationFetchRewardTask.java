/*
 * Sends the target user id and ring id to ApiRequests.buyRing on a background thread. A successful
 * 200 reply with content is parsed into an OperationBean, passed to UrlRouter.route and returned.
 * When the bean's errno is 0, the event "cp_EVENT_CODE_029" is also posted on EventBus2.
 */
package com.obdario.ring.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ring.entity.OperationBean;

import org.json.JSONException;

public class OperationFetchRewardTask extends BaseAsyncTask<Void, Integer, OperationBean> {

    private String targetUserId, ringId;

    public OperationFetchRewardTask(AsyncTaskCallback<OperationBean> callback, String targetUserId, String ringId) {
        super(callback);
        this.targetUserId = targetUserId;
        this.ringId = ringId;
    }

    @Override
    protected OperationBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.buyRing(targetUserId, ringId);
        if (apiResponse.success && apiResponse.statusCode == 200 && StringUtils2.isNotEmpty(apiResponse.content)) {
            OperationBean operationBean = JsonUtils.fromJson(apiResponse.content, OperationBean.class);
            // Routing happens before the errno check, so it also receives beans with a non-zero
            // errno and a null parse result.
            UrlRouter.route(operationBean);
            if (operationBean != null && operationBean.errno == 0) {
                // Posted only when errno is 0, from the background thread, before this method
                // returns its result.
                EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_029"));
            }
            return operationBean;
        }

        // A failed call, a non-200 status or an empty body returns null without routing or posting
        // anything.
        return null;
    }

}
