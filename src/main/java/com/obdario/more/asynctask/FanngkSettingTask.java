/*
 * Submits two strings through ApiRequests.submitFeedback in the background. It hands the raw reply
 * body, or null on failure, to a SetFanngkActivity callback under the key "result" with code 1.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class FanngkSettingTask extends AsyncTask<String, Void, String> {
    private DataCallback callback = null;

    public FanngkSettingTask(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    protected String doInBackground(String... params) {
        // Needs at least two execute arguments, which are passed in the order given.
        HttpClient.ApiResponse response = ApiRequests.submitFeedback(params[0], params[1]);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", str);
        DataCallback dataCallback = this.callback;
        // Any other callback type is ignored, so the result is dropped.
        if (dataCallback != null && (dataCallback instanceof SetFanngkActivity)) {
            dataCallback.onDataLoaded(1, map);
        }
    }
}
