package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the packet list for params[0] and reports the body under the caller-chosen callbackId.
 */
public class KeyedStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    private int callbackId = 0;

    public KeyedStringTask(DataCallback callback, int callbackId) {
        super();
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params needs at least one element.
        HttpClient.ApiResponse response = ApiRequests.getPacketsList(params[0]);
        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        // A failed or blank response becomes "", so the callback never receives null.
        resultStr = StringUtil2.isBlank(resultStr) ? "" : resultStr;
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if(callback != null){
            callback.onDataLoaded(callbackId, resultMap);
        }
    }
}
