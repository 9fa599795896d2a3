/*
 * Fetches received-packet data for one string from execute() and passes the raw reply text to a
 * DataCallback under the fixed id 100.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class RawStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;

    public RawStringTask(DataCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is used; execute() needs at least one string.
        HttpClient.ApiResponse response = ApiRequests.getReceivePackets(params[0]);
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }
        // A failed or blank reply becomes an empty string, so the callback never receives null
        // under resultStr.
        resultStr = StringUtil2.isBlank(resultStr) ? "" : resultStr;
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if(callback != null){
            // Always id 100; the callback has to recognize that value to route the result.
            callback.onDataLoaded(100, resultMap);
        }
    }
}
