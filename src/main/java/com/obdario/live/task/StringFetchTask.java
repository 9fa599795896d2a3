/*
 * Calls pushWarning with two params and drops any response whose errno is set to something other
 * than "0". The string is then reported to the callback under the type given at construction.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据某一参数获取字符串
 */
public class StringFetchTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    /**
     * Passed back unchanged so the callback can tell which request finished.
     */
    private int requestType = 0;

    public StringFetchTask(DataCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        ApiResponse apiResponse = ApiRequests.pushWarning(param[0], param[1]);
        String resultStr = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        // Failed, non-200 or blank responses give "".
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        // {"errno":"1"} gives "", while errno "0", a missing errno or a body that is not a JSON
        // object keeps the text.
        JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
        if (jsonObject != null) {
            String errno = jsonObject.optString("errno");
            if (StringUtil2.isNotBlank(errno) && !"0".equals(errno)) {
                return "";
            }
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", resultStr);
        if (callback != null) {
            callback.onDataLoaded(requestType, map);
        }
    }
}
