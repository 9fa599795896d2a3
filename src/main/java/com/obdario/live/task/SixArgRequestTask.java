/*
 * Starts a PK with six positional params and passes the raw reply to the listener under the fixed
 * request code 100. A failed or blank reply arrives as an empty string.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * pk开始
 */
public class SixArgRequestTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;

    public SixArgRequestTask(DataCallback listener){
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String resultStr = null;
        // Requires at least six params, forwarded to createPk in the same order; fewer throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        ApiResponse apiResp=ApiRequests.createPk(params[0],params[1],params[2],params[3],params[4],params[5]);
        if (apiResp.success && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Covers a transport failure, a non-200 code and a whitespace-only body alike.
        if(StringUtil2.isBlank(resultStr)){
            return "";
        }else{
            return resultStr;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        // The fixed code 100 identifies this reply to a listener shared by several tasks.
        if (listener != null)
            listener.onDataLoaded(100, map);
    }

}
