/*
 * Performs one of two requests, chosen by mode, and reports the raw body to the listener under the
 * caller's request code. Mode 0 fetches live info for params[0]. Mode 1 sends params[0] and
 * params[1] to carSetShow and keeps params[1] so that onPostExecute can echo it as "isshow". An
 * empty string stands for a failed or blank reply.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

public class ConditionalRequestTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * mode selects the request: 0 for getLiveInfo and 1 for carSetShow. Callers are expected to
     * pass one of these two values.
     */
    private int requestCode = 0, mode = 0;

    /**
     * Starts as "1" and is overwritten only in mode 1, with the same value that was sent to
     * carSetShow.
     */
    private String showFlag = "1";

    public ConditionalRequestTask(DataCallback listener, int requestCode, int mode){
        this.listener = listener;
        this.requestCode = requestCode;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        ApiResponse apiResp = null;
        if(mode == 0){
            apiResp=ApiRequests.getLiveInfo(params[0]);
        }else if(mode == 1){
            apiResp=ApiRequests.carSetShow(params[0],params[1]);
            // Written on the worker thread and read afterwards by onPostExecute when it builds the
            // map.
            showFlag = params[1];
        }

        String resultStr = null;
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
        }

        // A blank or missing body becomes "", so the listener always receives a non-null string.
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
        // Example: mode 1 with params (id, "0") yields the map {resultStr: body, isshow: "0"}. In
        // mode 0 the map holds only resultStr.
        if(mode == 1){
            map.put("isshow", showFlag);
        }
        if (listener != null)
            listener.onDataLoaded(requestCode, map);
    }
}
