/*
 * Requests live-user data with one to four strings from execute() and passes the raw reply text to
 * a DataCallback under a caller-chosen id. Arguments that are not supplied become empty strings.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 最多支持4个可选参数、最少1个可选参数
 */
public class OptionalArgsStringTask extends AsyncTask<String, Integer, String> {
    private DataCallback callback = null;
    /**
     * -1 means no id. onPostExecute calls back only when the id is 0 or more.
     */
    private int          callbackId = -1;

    public OptionalArgsStringTask(DataCallback callback, int callbackId) {
        super();
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    protected String doInBackground(String... params) {


        // params[0] is required, and missing later slots are filled with "". For example,
        // execute("a","b") calls getLiveUsers("a","b","","").
        HttpClient.ApiResponse response = ApiRequests.getLiveUsers(params[0], (null != params && params.length>1)?params[1]:"", (null != params && params.length>2)?params[2]:"", (null != params && params.length>3)?params[3]:"");

        String resultStr = null;
        if (response.success && response.code == 200) {
            resultStr = response.data;
        }

        // Blank or failed replies are delivered as an empty string rather than null.
        if(StringUtil2.isBlank(resultStr)){
            return "";
        }else{
            return resultStr;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", result);

        // A negative callbackId suppresses delivery even when a callback is present.
        if(callback != null && callbackId > -1){
            callback.onDataLoaded(callbackId, resultMap);
        }
    }


}
