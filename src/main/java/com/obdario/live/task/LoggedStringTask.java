/*
 * Opens a packet on a background thread and passes the raw reply text to a DataCallback under the
 * id given at construction. A non-empty specialKey selects a single-argument request. Otherwise
 * three strings from execute() plus extraParam are sent to a confirm request. The result and the
 * callback call are both written to the error log.
 */
package com.obdario.live.task;

import com.rensavio.android.sdk.util.StringChecker;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class LoggedStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback   callback       = null;
    private int            callbackId     = 0;
    /**
     * Both extra fields start empty. Each constructor sets at most one of them, which decides the
     * request path in doInBackground.
     */
    private String extraParam = "";
    /**
     * Only the constructor that takes specialKey sets it. When it is non-empty, the strings passed
     * to execute() are ignored entirely.
     */
    private String specialKey = "";

    public LoggedStringTask(DataCallback callback, int callbackId) {
        super();
        this.callback = callback;
        this.callbackId = callbackId;
    }

    public LoggedStringTask(DataCallback callback, int callbackId, String extraParam) {
        super();
        this.callback = callback;
        this.callbackId = callbackId;
        this.extraParam = extraParam;
    }

    public LoggedStringTask(DataCallback callback,String specialKey,int callbackId) {
        super();
        this.callback = callback;
        this.specialKey = specialKey;
        this.callbackId = callbackId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response ;
        // With specialKey set, openPackets uses only that key. Otherwise execute() must supply
        // three strings, and extraParam is empty unless the second constructor provided it.
        if(StringChecker.isNotEmpty(specialKey)){
            response =    ApiRequests.openPackets(specialKey);
        }else{
            response =   ApiRequests.openPacketsConfirm(params[0], params[1],params[2], extraParam);
        }

        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        // Failed or blank replies become an empty string before delivery.
        resultStr = StringUtil2.isBlank(resultStr) ? "" : resultStr;
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        // Logged on every completion, including an empty result and a missing callback.
        AppLogs.e("Morgan", "result===" + result);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);
        if(callback != null){
            AppLogs.e("Morgan", "iAscTaskCallBack===" + callbackId + " result==" + result);
            // Delivers under the caller's callbackId so a shared callback can tell results apart.
            callback.onDataLoaded(callbackId, resultMap);
        }

    }
}
