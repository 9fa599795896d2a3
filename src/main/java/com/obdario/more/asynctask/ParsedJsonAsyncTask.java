/*
 * Fetches credit data for the identifier given as the first execute argument and extracts a
 * JSONObject from the body with ResponseParser. The result is delivered to a DataCallback under
 * the callbackId the creator chose.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParsedJsonAsyncTask extends AsyncTask<String, Void, JSONObject> {
    /**
     * Lets one DataCallback tell this task's result apart from other results it receives.
     */
    private int callbackId = 0;
    private DataCallback callback;

    public ParsedJsonAsyncTask(DataCallback dataCallback, int callbackId) {
        this.callback = dataCallback;
        this.callbackId = callbackId;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        ApiResponse response = ApiRequests.getCredit(params[0]);
        if (response.success && response.code == 200 && response.data != null) {
            return new ResponseParser().extractData(response.data);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // The result goes into the map under "result" even when it is null. The callback therefore
        // always gets a map and must check the value inside it.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        if (callback != null) {
            callback.onDataLoaded(callbackId, map);
        }
    }
}
