/*
 * Sends the target user, ring id and message to ApiRequests.giveRing on a background thread and
 * parses a successful 200 reply into a RingInfoDataBean. When errno is 0 it posts
 * "cp_EVENT_CODE_029" on EventBus2, then routes the bean through UrlRouter.route and returns it.
 * The static isRunning flag is shared by all instances and reset to false when the result is
 * delivered.
 */
package com.obdario.ring.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ring.entity.RingInfoDataBean;

import org.json.JSONException;

public class RingInfoLoadTask extends BaseAsyncTask<Void, Integer, RingInfoDataBean> {

    private String targetUserId, ringId, message;
    /**
     * Static, so one flag serves every instance. It is volatile, so a reset made in onTaskResult
     * is seen by reads on other threads.
     */
    public volatile static boolean isRunning;


    public RingInfoLoadTask(AsyncTaskCallback<RingInfoDataBean> callback, String targetUserId, String ringId, String message) {
        super(callback);
        this.targetUserId = targetUserId;
        this.ringId = ringId;
        this.message = message;
    }

    @Override
    protected RingInfoDataBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.giveRing(targetUserId, ringId, message);
        if (apiResponse.success && apiResponse.statusCode == 200 && StringUtils2.isNotEmpty(apiResponse.content)) {
            RingInfoDataBean ringInfoDataBean = JsonUtils.fromJson(apiResponse.content, RingInfoDataBean.class);
            // Here the event is posted before routing, and only for a parsed bean whose errno is
            // 0.
            if (ringInfoDataBean != null && ringInfoDataBean.errno == 0) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_029"));
            }
            UrlRouter.route(ringInfoDataBean);
            return ringInfoDataBean;
        }

        // A failed call, a non-200 status or an empty body returns null without posting or
        // routing.
        return null;
    }

    @Override
    protected void onTaskResult(RingInfoDataBean ringInfoDataBean) {
        // Cleared before the superclass handles the result, so anything reached from
        // super.onTaskResult already reads false.
        isRunning = false;
        super.onTaskResult(ringInfoDataBean);
    }

}
