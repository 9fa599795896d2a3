/*
 * Fetches room messages via getAudioRoomMsg and hands the raw body to a DataCallback under the key
 * "resultStr" with the fixed code 1100.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class SingleStringResultTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;

    public SingleStringResultTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected String doInBackground(String... strArr) {
        // execute must be given at least one string; only the first is used.
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomMsg(strArr[0]);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        // Failure, a non-200 status or an empty body all become "", so the callback never gets
        // null.
        return StringUtils2.isEmpty(result) ? "" : result;
    }

    @Override
    protected void onPostExecute(String str) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", str);
        // With no listener the result is dropped.
        if (this.listener != null) {
            this.listener.onDataLoaded(1100, hashMap);
        }
    }
}
