/*
 * Fetches room messages for one string from execute() and passes the raw reply text to a
 * DataCallback under the fixed id 110.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class SingleQueryStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;

    public SingleQueryStringTask(DataCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getRoomMessage(params[0]);
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }
        // A blank or failed reply becomes an empty string before delivery, so resultStr is never
        // null.
        resultStr = StringUtil2.isBlank(resultStr) ? "" : resultStr;
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);

        if(callback != null){
            // Always id 110, whatever was passed to execute().
            callback.onDataLoaded(110, resultMap);
        }
    }
}
