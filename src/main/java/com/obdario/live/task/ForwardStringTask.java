/*
 * Sends a packet request using four strings from execute() plus one fixed at construction, and
 * forwards the raw reply text to a DataCallback. The reply is reported under the caller's
 * callbackId, which lets one callback tell several tasks apart.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class ForwardStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    private int callbackId = 0;
    private String extraParam;

    public ForwardStringTask(DataCallback callback, int callbackId, String extraParam) {
        super();
        this.callback = callback;
        this.callbackId = callbackId;
        this.extraParam = extraParam;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] to params[3] are required. The fifth argument always comes from extraParam.
        HttpClient.ApiResponse response = ApiRequests.putPackets(params[0], params[1], params[2], params[3], extraParam);
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        // Failed or blank replies become an empty string, so the map never carries null under
        // resultStr.
        resultStr = StringUtil2.isBlank(resultStr) ? "" : resultStr;
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if(callback != null){
            // Uses the caller's callbackId, for example 7 if the task was built with 7.
            callback.onDataLoaded(callbackId, resultMap);
        }
    }
}
