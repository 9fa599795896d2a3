/*
 * Sends an end-mic request for the uid and token given at construction and passes the raw reply to
 * the listener under request code 104. Any varargs passed to execute are ignored. A failed or
 * blank reply reaches the listener as an empty string rather than null.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

public class ContentTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    private String uid,token;

    public ContentTask(DataCallback listener,String uid,String token) {
        this.listener = listener;
        this.uid = uid;
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String resultStr = null;
        // Credentials come from the fields rather than from params, so the task can be executed
        // with no arguments.
        ApiResponse apiResp=ApiRequests.endMic(uid,token);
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
        // The fixed code 104 lets a listener shared by several tasks tell this reply apart; with a
        // null listener the result is dropped.
        if (listener != null)
            listener.onDataLoaded(104, map);
    }

}
