/*
 * Fetches a user's live profile with two params plus an optional user id and session token.
 * Responses that report a non-zero errno are dropped, and the string is passed to the callback
 * under the type given at construction.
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
public class ParamStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    private int requestType = 0;
    /**
     * The shorter constructors leave userId and sessionToken as "", and these empty values are
     * still sent with the request.
     */
    private String userId = "";
    private String sessionToken = "";
    public ParamStringTask(DataCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }
    public ParamStringTask(DataCallback callback, int requestType, String userId) {
        this.callback = callback;
        this.requestType = requestType;
        this.userId = userId;
    }
    public ParamStringTask(DataCallback callback, int requestType, String userId, String sessionToken) {
        this.callback = callback;
        this.requestType = requestType;
        this.userId = userId;
        this.sessionToken = sessionToken;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        // param[0] and param[1] are required.
        ApiResponse apiResponse = ApiRequests.getUserInfoLive(param[0], param[1], userId, sessionToken);
        String resultStr = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        // A JSON object with errno other than "0" becomes "": {"errno":3} gives "", while
        // {"errno":0} or no errno key keeps the text. A body that does not parse as an object is
        // returned unchanged.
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
        // The callback always gets a non-null string, with "" meaning failure.
        if (callback != null) {
            callback.onDataLoaded(requestType, map);
        }
    }
}
