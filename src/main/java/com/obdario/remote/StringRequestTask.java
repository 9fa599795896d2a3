/*
 * Runs one of three requests chosen by requestType in the background and returns the raw body to a
 * DataCallback under key resultStr, with requestType as the callback code. Type 81 calls
 * forbiddenMsg, 82 forbiddenStatus and 83 verifyCertification, each with secureFlag appended.
 */
package com.obdario.remote;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class StringRequestTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * Selects the request and doubles as the code passed to onDataLoaded.
     */
    private int requestType = 0;
    private boolean secureFlag=false;
    public StringRequestTask(DataCallback listener, int requestType, boolean secureFlag){
        this.listener = listener;
        this.requestType=requestType;
        this.secureFlag=secureFlag;
    }
    /**
     * The two-argument form leaves secureFlag false.
     */
    public StringRequestTask(DataCallback listener, int requestType){
        this.listener = listener;
        this.requestType=requestType;
    }
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        // 类似AsycTask的doInBackground方法，执行耗时操作，但是该方法内禁止操作UI。
        String result=null;
        HttpClient.ApiResponse response = null;
        // Type 81 reads three params and types 82 and 83 read two. Any other value leaves response
        // null, so the task returns null without a network call.
        switch (requestType) {
            case 81:
                response = ApiRequests.forbiddenMsg(params[0], params[1], params[2], secureFlag);
                break;
            case 82:
                response = ApiRequests.forbiddenStatus(params[0], params[1], secureFlag);
                break;
            case 83:
                response = ApiRequests.verifyCertification(params[0], params[1], secureFlag);
                break;
        }
        // The null check covers unmatched request types.
        if (response!=null && response.success && response.code == 200) {
            result = response.data;
        }

        // No blank normalisation here, so the listener may receive null as resultStr.
        return result;
    }
    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", result);
        // A negative requestType suppresses the callback. Every matched type is positive, so the
        // callback fires.
        if(listener != null && requestType > -1){
            listener.onDataLoaded(requestType, resultMap);
        }
    }
}
