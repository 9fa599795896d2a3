package com.obdario.discover.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取直播列表: execute(type, offset, limit), e.g. ("hot", "0", "100"). The answer (getstreamlist)
 * goes to the callback as "resultStr" under the task id, 101 (the live list) when none is given.
 */
public class LiveListTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback;
    private int taskId = 101;
    /** Sent as comefrom: "live" from a room, "home" or "tag" from the list pages. */
    private String from;
    private String page;
    private String mergeType;

    public LiveListTask(DataCallback callback, String from) {
        this.callback = callback;
        this.from = from;
    }

    public LiveListTask(DataCallback callback, int taskId, String from) {
        this(callback, from);
        this.taskId = taskId;
    }

    public LiveListTask(DataCallback callback, int taskId, String from, String page, String mergeType) {
        this(callback, taskId, from);
        this.page = page;
        this.mergeType = mergeType;
    }

    @Override
    protected String doInBackground(String... params) {
        String type = params.length > 0 ? params[0] : "";
        int offset = params.length > 1 ? StringUtil2.parseIntOrZero(params[1]) : 0;
        int limit = params.length > 2 ? StringUtil2.parseIntOrDefault(params[2], 20) : 20;
        ApiResponse apiResponse = ApiRequests.getStreamList(type, offset, limit, from, page, mergeType);
        String resultStr = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        return StringUtil2.isBlank(resultStr) ? "" : resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("resultStr", resultStr);
            callback.onDataLoaded(taskId, map);
        }
    }
}
