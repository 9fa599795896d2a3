/*
 * Fetches a credit page for one string from execute() plus an optional extra fixed at
 * construction, and passes the raw reply text to a DataCallback under id 12.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class RoomStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    /**
     * Stays null when the one-argument constructor is used, and is passed on to getCreditPage as
     * it is.
     */
    private String extra;

    public RoomStringTask(DataCallback callback) {
        super();
        this.callback = callback;
    }

    public RoomStringTask(DataCallback callback, String extra) {
        super();
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is read from the execute() arguments.
        HttpClient.ApiResponse response = ApiRequests.getCreditPage(params[0], extra);
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }
        // Failed or blank replies are delivered as an empty string.
        resultStr = StringUtil2.isBlank(resultStr) ? "" : resultStr;
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if(callback != null){
            // Both constructors report under the same fixed id 12.
            callback.onDataLoaded(12, resultMap);
        }
    }

}
