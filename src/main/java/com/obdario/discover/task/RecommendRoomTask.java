/*
 * Fetches recommended rooms for the parameter given at construction and records the list tag
 * resolved from the response. Static flags shared by every instance gate requests: callers ask
 * tryAcquire before starting one, and completion releases the gate unless pause was called, in
 * which case resume or reset reopens it.
 */
package com.obdario.discover.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.discover.model.bean.DiscoverRecommendRoomBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class RecommendRoomTask extends BaseAsyncTask<Void, Integer, DiscoverRecommendRoomBean> {

    private static boolean paused;
    private static boolean busy;
    private static long lastAcquireMillis;

    private final String param;
    private String listTag;

    public RecommendRoomTask(String param) {
        // The callback starts as null and is supplied later through setCallback.
        super(null);

        this.param = param;
    }

    public static synchronized void resume() {
        // Clears busy only when leaving a pause, so a resume without one leaves an in-flight
        // request's busy flag set.
        if (!paused) {
            return;
        }

        paused = false;
        busy = false;
    }

    public static synchronized void pause() {
        paused = true;
    }

    public static synchronized void reset() {
        paused = false;
        busy = false;
    }

    private static synchronized void releaseBusy() {
        // While paused, busy stays set, so tryAcquire keeps refusing until resume or reset runs.
        if (paused) {
            return;
        }

        busy = false;
    }

    public static synchronized boolean tryAcquire() {
        long now = System.currentTimeMillis();
        // Refuses while a request is in flight or within 500 ms of the last grant: a grant at 1000
        // ms refuses a call at 1300 ms even after release, and allows one at 1600 ms once busy is
        // cleared.
        if (busy || (now - lastAcquireMillis) < 500) {
            return false;
        } else {
            busy = true;
            lastAcquireMillis = now;
            return true;
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation clears both pause and busy, so the next tryAcquire is limited only by the
        // 500 ms spacing.
        reset();
        super.onCancelled();
    }

    public void setCallback(AsyncTaskCallback<DiscoverRecommendRoomBean> callback) {
        this.callback = callback;
    }

    @Override
    protected DiscoverRecommendRoomBean doInBackground(Void... voids) {
        try {
            HttpClient.ApiResponse response = ApiRequests.getDiscoverRecommendRoom(param);
            String json = response.success && response.code == 200 ? response.data : null;
            if (!StringUtils2.isEmpty(json)) {
                DiscoverRecommendRoomBean bean = jsonParser.parse(json, DiscoverRecommendRoomBean.class);
                // Written on the worker thread and read through getListTag; it keeps its previous
                // value when the request fails or parses to null.
                if (bean != null) listTag = bean.resolveListTag();
                return bean;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /** 最近一次请求解析出的列表标签 */
    public String getListTag() {
        return listTag;
    }

    @Override
    protected void onPostExecute(DiscoverRecommendRoomBean bean) {
        try {
            super.onPostExecute(bean);
        } finally {
            // In a finally block so the gate is released even when result handling throws.
            releaseBusy();
        }
    }
}
