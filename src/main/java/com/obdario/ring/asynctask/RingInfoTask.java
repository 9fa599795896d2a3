/*
 * Fetches ring information from ApiRequests.getRingInfo on a background thread. A successful 200
 * reply with content is parsed into a RingInfoDataBean and returned. Two constructors fill
 * different fields: one sets only ringId, the other sets the user, type, source, scene, page and
 * extra. A static isLoading flag is cleared once the result has been handled.
 */
package com.obdario.ring.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ring.entity.RingInfoDataBean;

import org.json.JSONException;

public class RingInfoTask extends BaseAsyncTask<Void, Integer, RingInfoDataBean> {

    private String ringId, userId, type, source, scene, page, extra;
    /**
     * Static, so one flag serves every instance. It is only cleared in onTaskResult.
     */
    public static boolean isLoading;

    public RingInfoTask(String ringId, AsyncTaskCallback<RingInfoDataBean> callback) {
        super(callback);
        this.ringId = ringId;
    }

    public RingInfoTask(AsyncTaskCallback<RingInfoDataBean> callback, String userId, String type, String source, String scene, String page, String extra) {
        super(callback);
        this.userId = userId;
        this.type = type;
        this.source = source;
        this.scene = scene;
        this.page = page;
        this.extra = extra;
    }

    @Override
    protected RingInfoDataBean runInBackground(Void... voids) throws JSONException {
        // All seven fields are always passed. With the ringId constructor the other six are null,
        // and with the longer constructor ringId is null.
        HttpClient.ApiResponse apiResponse = ApiRequests.getRingInfo(ringId, userId, type, source, scene, page, extra);
        if (apiResponse.success && apiResponse.statusCode == 200 && StringUtils2.isNotEmpty(apiResponse.content)) {
            return JsonUtils.fromJson(apiResponse.content, RingInfoDataBean.class);
        }

        // A failed call, a non-200 status or an empty body returns null.
        return null;
    }

    @Override
    protected void onTaskResult(RingInfoDataBean ringStoreDataBean) {
        super.onTaskResult(ringStoreDataBean);
        // Cleared after the superclass has handled the result, so code reached from
        // super.onTaskResult still sees the earlier value.
        isLoading = false;
    }

}
