/*
 * Requests one page of the nearby user list described by the NearlistRequest given at
 * construction. It hands the raw JSON and the page offset to the listener under the given callback
 * code.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.model.bean.NearlistRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近的人列表请求任务类
 */
public class NearlistTask extends AsyncTask<String, Integer, String> {

    private NearlistRequest request;
    private DataCallback listener = null;
    private int callbackCode;
    /**
     * Stays -1 unless the call succeeded with HTTP 200 and a request object exists, so the
     * listener can tell a loaded page from a failure. For example, a successful request with
     * offset 20 reports 20.
     */
    private int offset = -1;


    public NearlistTask(DataCallback listener, int callbackCode, NearlistRequest request) {
        this.listener = listener;
        this.callbackCode = callbackCode;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonStr = null;
        ApiResponse response = ApiRequests.getNearlist(request);
        if (response.success && response.code == 200) {
            jsonStr = response.data;
            if(request != null) {
                offset = request.getOffset();
            }
        }
        // Blank or missing bodies become "", so resultStr is never null.
        return (StringUtil2.isBlank(jsonStr)) ? "" : jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map m = new HashMap();
        m.put("resultStr", result);
        m.put("offset", offset);
        if(listener != null) {
            listener.onDataLoaded(callbackCode, m);
        }
    }
}
