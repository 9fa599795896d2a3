/*
 * Creates a live room from the caller's params plus the tag name, and the optional tag id, held by
 * the task. The raw reply is passed to the listener under request code 101. The required params
 * are uid, token, ischarge and pay; giftlevel is optional. A failed or blank reply reaches the
 * listener as "".
 */
package com.obdario.live.task;

import android.content.Context;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加直播间
 */
public class ParamsRequestTask extends AsyncTask<String, Integer, String> {

    private DataCallback listener = null;
    /**
     * Holds the tag id from the four-argument constructor. With the three-argument constructor it
     * stays null, and null is sent to createLiveRoom.
     */
    private String temp;
    private Context context;
    private String tag_name;

    public ParamsRequestTask(DataCallback listener, Context context, String tag_name){
        this.listener = listener;
        this.context = context;
        this.tag_name = tag_name;
    }

    public ParamsRequestTask(DataCallback listener, Context context, String tag_name, String tag_id){
        this.listener = listener;
        this.context = context;
        this.tag_name = tag_name;
        this.temp = tag_id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String uid=params[0];
        String token=params[1];
        String ischarge=params[2];
        String pay=params[3];
        // Example: with four params giftlevel is ""; with five or more it is params[4].
        String giftlevel=params.length>4?params[4]:"";
        // The argument order differs from the params order: temp comes between pay and giftlevel,
        // and tag_name comes last.
        ApiResponse apiResp=ApiRequests.createLiveRoom(uid,token,ischarge,pay,temp,giftlevel,tag_name);
        String resultStr = null;
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Null and whitespace-only bodies both become "".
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
        // The fixed code 101 identifies this reply to a listener shared by several tasks.
        if (listener != null)
            listener.onDataLoaded(101, map);
    }

}
