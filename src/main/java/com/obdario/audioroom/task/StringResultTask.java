/*
 * Calls disableAudioRoomMic with five strings and passes the raw body, or "" on any failure, to a
 * DataCallback under the key "resultStr" with the caller's request code.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class StringResultTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * Echoed back in onDataLoaded so the caller can tell which request finished.
     */
    private int requestCode = 0;

    public StringResultTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.requestCode = i;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strArr) {
        // execute must be given at least five strings, used in order.
        HttpClient.ApiResponse response = ApiRequests.disableAudioRoomMic(strArr[0], strArr[1], strArr[2], strArr[3], strArr[4]);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        // A failed request, a non-200 status or an empty body all map to "" rather than null.
        return StringUtils2.isEmpty(result) ? "" : result;
    }

    @Override
    protected void onPostExecute(String str) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultStr", str);
        // With no listener the result is dropped.
        if (this.listener != null) {
            this.listener.onDataLoaded(this.requestCode, hashMap);
        }
    }
}
