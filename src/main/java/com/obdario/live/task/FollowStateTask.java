/*
 * Sends a follow request with params[0] and params[1] and updates a locally stored value when the
 * server reports success. It then passes the raw reply and the optional targetId to the listener
 * under code 103. The JSON is read only for that update, and the body is returned unchanged
 * whether or not it parses.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowStateTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * Echoed back under the key "Object" in the result map; it is null when the one-argument
     * constructor is used.
     */
    private String targetId = null;

    public FollowStateTask(DataCallback listener) {
        this.listener = listener;
    }

    public FollowStateTask(DataCallback listener, String targetId) {
        this.listener = listener;
        this.targetId = targetId;
    }

    @Override
    protected String doInBackground(String... params) {
        String resultStr = null;
        ApiResponse apiResp = ApiRequests.addFollow(params[0], params[1]);
        if (apiResp.success && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(resultStr);
            if (obj.has("errno")) {
                // Both keys are required. If isfollowed is missing, getInt throws and the update
                // is skipped even when errno is 0.
                int errno = obj.getInt("errno");
                int isfollowed = obj.getInt("isfollowed");
                if (errno == 0) {
                    // Receives params[0] and isfollowed as text; for example, isfollowed 1 is
                    // passed as "1". This runs only when errno is 0.
                    CommonUtils.updateLastChatTime(params[0], String.valueOf(isfollowed));
                }
            }

        } catch (JSONException e) {
        }
        // Returned as-is for every outcome after the blank check, including a JSON parse failure.
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        map.put("Object", targetId);
        if (listener != null)
            listener.onDataLoaded(103, map);
    }
}
