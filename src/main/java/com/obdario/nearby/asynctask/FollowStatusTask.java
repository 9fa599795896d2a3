/*
 * Sends addFollow for the user in params[0] and turns the JSON reply into a three-element string
 * array of errno, isfollowed and content. When errno is "0" it also calls updateLastChatTime with
 * the isfollowed value. onPostExecute repackages the array as a map for the listener.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注状态检测任务类
 */
public class FollowStatusTask extends AsyncTask<String, Void, String[]> {

    private DataCallback listener = null;
    private int callbackCode = -1;

    public FollowStatusTask(DataCallback listener) {
        this.listener = listener;
    }

    public FollowStatusTask(DataCallback listener, int callbackCode) {
        this.listener = listener;
        this.callbackCode = callbackCode;
    }

    @Override
    protected String[] doInBackground(String... params) {

        // The defaults "-1", "-1" and "" remain when the request fails, the body lacks "errno", or
        // parsing throws.
        String errno = "-1";
        String isfollowed = "-1";
        String content = "";
        ApiResponse response = ApiRequests.addFollow(params[0]);
        if(response.success && response.code == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.data);
                if (jsonObject.has("errno")) {
                    // Keys are read in this order and a missing key throws, so values read earlier
                    // are kept. A body {"errno":0} yields errno "0", content "" and isfollowed
                    // "-1", and updateLastChatTime then receives "-1".
                    errno = jsonObject.getInt("errno")+"";
                    content = jsonObject.getString("content");
                    isfollowed = jsonObject.getInt("isfollowed")+"";
                }
            } catch (JSONException e) {
            }
        }
        String[] resultArr = new String[3];
        resultArr[0] = errno;
        resultArr[1] = isfollowed;
        resultArr[2] = content;
        if(errno.equals("0")) {
            CommonUtils.updateLastChatTime(params[0], resultArr[1]);
        }
        return resultArr;
    }

    @Override
    protected void onPostExecute(String[] result) {
        Map m = new HashMap();
        m.put("errno", result[0]);
        m.put("isfollowed", result[1]);
        m.put("content", result[2]);
        if(listener != null) {
            // The two checks are independent: an IICallReceiver with a callbackCode of 0 or more
            // is called twice, first with 2 and then with that code.
            if(listener instanceof IICallReceiver) {
                listener.onDataLoaded(2, m);
            }
            if(callbackCode > -1) {
                listener.onDataLoaded(callbackCode, m);
            }
        }
    }
}
