/*
 * Calls uploadLiveAttachment with a string and a tab position taken from the params, then reports
 * the result string and that position to the callback under type 102.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据某一参数获取字符串
 */
public class IndexedStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    /**
     * Written in doInBackground and read in onPostExecute, which runs after it, so the callback
     * gets the position used for the request.
     */
    private int tabPosition;

    public IndexedStringTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        // param[1] must parse as an int; otherwise parseInt throws NumberFormatException before
        // any request is sent and tabPosition stays 0.
        ApiResponse apiResponse = ApiRequests.uploadLiveAttachment(param[0], tabPosition = Integer.parseInt(param[1]));
        String resultStr = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        // Failed, non-200 or blank responses give "".
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", resultStr);
        map.put("tp", tabPosition);
        if (callback != null) {
            callback.onDataLoaded(102, map);
        }
    }
}
