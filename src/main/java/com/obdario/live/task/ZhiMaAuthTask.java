/*
 * Submits real-name verification data from the params, logs the response at error level and passes
 * it to the callback under the constructor's request type.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class ZhiMaAuthTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    private int requestType = 0;

    public ZhiMaAuthTask(DataCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    protected String doInBackground(String... param) {
        // Five params are required, and fewer throws ArrayIndexOutOfBoundsException. A sixth is
        // optional, and "" is sent when it is absent.
        ApiResponse apiResponse = ApiRequests.submitRealNameVerify(param[0], param[1], param[2], param[3], param[4], param.length > 5 ? param[5] : "");
        String resultStr = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        // Failed, non-200 or blank responses give "".
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        // Logged before the callback runs, including when the result is "".
        AppLogs.e("LiveZhiMaRenZhengAsynctask", "result:" + resultStr);
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", resultStr);
        if (callback != null) {
            callback.onDataLoaded(requestType, map);
        }
    }
}
