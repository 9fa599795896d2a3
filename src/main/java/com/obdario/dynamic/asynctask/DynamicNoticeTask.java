/*
 * Fetches one page of blog notices within a time range through getBlogNoticeList and decodes the
 * reply into DynamicNoticeResult with the inherited gson. Page index, page size and both time
 * bounds are fixed at construction; execute arguments are unused. A failed or non-200 response, or
 * an empty body, returns null.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DynamicNoticeTask extends BaseAsyncTask<String, Integer, DynamicNoticeResult> {

    /**
     * These values are sent as given with no range check, so a pageSize of 0 or a start after the
     * end reaches the server unchanged.
     */
    private int pageIndex;
    private int pageSize;
    private long startTime;
    private long endTime;

    public DynamicNoticeTask(int pageIndex, int pageSize, long startTime, long endTime, AsyncTaskCallback<DynamicNoticeResult> callback) {
        super(callback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected DynamicNoticeResult doInBackground(String... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getBlogNoticeList(pageIndex, pageSize, startTime, endTime);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            // Decoded with the inherited gson field, not a GsonParser as in the comment tasks.
            return gson.fromJson(result, DynamicNoticeResult.class);
        }
    }
}
