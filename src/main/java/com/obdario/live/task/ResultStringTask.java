/*
 * Calls agreeMic with two params on a background thread and reports the response string to the
 * callback under the fixed type 102.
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
public class ResultStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;

    public ResultStringTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        ApiResponse apiResponse = ApiRequests.agreeMic(param[0], param[1]);
        String resultStr = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        // Failed, non-200 or blank responses give "", so the callback never sees null.
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", resultStr);
        if (callback != null) {
            // The type is fixed at 102 rather than set by the constructor.
            callback.onDataLoaded(102, map);
        }
    }
}
