/*
 * Sends a play-end request for params[0] and passes the raw reply to the listener under the
 * request code chosen by the caller. A failed or blank reply arrives as an empty string.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

public class SingleParamStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    private int requestCode = 0;

    public SingleParamStringTask(DataCallback listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null unless the request succeeds with HTTP 200.
        String resultStr = null;
        //结束直播
        ApiResponse apiResp = ApiRequests.playEnd(params[0]);
        if (apiResp.success && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Null and whitespace-only bodies both become "", so the listener never receives null.
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        } else {
            return resultStr;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        // A null listener means the result is dropped without notice.
        if (listener != null)
            listener.onDataLoaded(requestCode, map);
    }
}
