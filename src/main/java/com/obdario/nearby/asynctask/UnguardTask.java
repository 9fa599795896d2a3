/*
 * Calls dissolveWatch for params[0] and reports the server's errno and content to the listener
 * with code 1. The two fields carry the parsed values from doInBackground to onPostExecute, which
 * reports whether or not the request succeeded.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnguardTask extends AsyncTask<String, Void, Void> {
    private DataCallback listener;
    /**
     * Stays -1, and content stays "", when the request fails, the body is blank or lacks "errno",
     * or parsing throws.
     */
    private int errorCode = -1;
    private String content = "";

    public UnguardTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {
        ApiResponse response = ApiRequests.dissolveWatch(params[0]);
        if(response.success && response.code == 200) {
            String jsonStr = response.data;
            AppLogs.e("zhangsan", "解除我对别人的守护返回:" + jsonStr);
            try {
                if (!StringUtil2.isBlank(jsonStr)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(jsonStr, false);
                    // errno is read before content, so a body with errno but no content keeps the
                    // parsed errno and an empty content, and the exception is swallowed.
                    if (null != jsonObject && jsonObject.has("errno")) {
                        errorCode = jsonObject.getInt("errno");
                        content = jsonObject.getString("content");
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Map m = new HashMap();
        m.put("errno", errorCode);
        m.put("content", content);
        if(listener != null) {
            // The listener is called for every outcome and has to treat an errno of -1 as the
            // failure marker.
            listener.onDataLoaded(1, m);
        }
    }
}
