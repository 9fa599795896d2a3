/*
 * Requests an answer using two string parameters and delivers the reply body to a weakly held
 * DataCallback under code 11 with map key "result".
 */
package com.obdario.chat.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ChatStringTask extends AsyncTask<String, Integer, String> {

    private WeakReference<DataCallback> callback;

    /**
     * Only a weak reference is kept, so a callback collected before the task ends is skipped.
     */
    public ChatStringTask(final DataCallback weChatIDTask) {
        callback = new WeakReference<>(weChatIDTask);
    }

    @Override
    protected String doInBackground(String... urls) {

        String data = "";
        // Needs at least two parameters; fewer throw ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.getAnswer(urls[0], urls[1]);
        // Any failure, a null body included, gives "", so the callback never receives null.
        if (!response.success || response.code != 200 || response.data == null) {
            data = "";
        } else {
            data = response.data;
        }
        return data;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The map is built even when the callback is already gone.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("result", result);
        if (callback != null) {
            DataCallback callback = this.callback.get();
            if (callback != null) {
                callback.onDataLoaded(11, stringMap);
            }
        }
    }
}
