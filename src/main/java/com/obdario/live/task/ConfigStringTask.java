/*
 * Fetches the live init config string in the background and hands it to the DataCallback in a map
 * under "resultStr", tagged with a request type.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class ConfigStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    /**
     * -1 means no type was given, and onPostExecute then reports 103.
     */
    private int requestType = -1;

    public ConfigStringTask(DataCallback callback) {
        this.callback = callback;
    }

    public ConfigStringTask(DataCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        ApiResponse apiResponse = ApiRequests.getLiveInit();
        String resultStr = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        // Failed, non-200 or blank responses become "", so the callback never receives null here.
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
            // Any type of 0 or more is passed as given: new ConfigStringTask(cb, 0) reports 0,
            // while new ConfigStringTask(cb) reports 103.
            if (requestType > -1) {
                callback.onDataLoaded(requestType, map);
            } else {
                callback.onDataLoaded(103, map);
            }
        }
    }
}
