/*
 * Submits an order through ApiRequests.commitOrder and passes the raw reply string to any non-null
 * callback under "result". The caller chooses the result code, so one callback can tell several of
 * these tasks apart.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class QueryStringTask extends AsyncTask<String, Void, String> {
    private DataCallback callback;
    private String extraParam;
    /**
     * The initial 10 is always replaced, because the only constructor assigns it.
     */
    private int resultCode = 10;

    public QueryStringTask(DataCallback dataCallback, int resultCode,String extraParam) {
        this.callback = dataCallback;
        this.resultCode = resultCode;
        this.extraParam = extraParam;
    }

    @Override
    protected String doInBackground(String... params) {
        // Takes three execute arguments. The third and fourth request arguments are fixed empty
        // strings, and the last comes from the constructor.
        HttpClient.ApiResponse response = ApiRequests.commitOrder(params[0], params[1], "", "", params[2], extraParam);
        // Failures map to an empty string, so the callback always receives a non-null string.
        if (!(response.success && response.code == 200) || response.data == null) {
            return "";
        }
        return response.data;
    }

    @Override
    protected void onPostExecute(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", str);
        DataCallback dataCallback = this.callback;
        if (dataCallback != null) {
            dataCallback.onDataLoaded(this.resultCode, map);
        }
    }
}
