/*
 * Calls getRoomUsers for a room in the background and passes the body, or "" on failure, under key
 * resultStr with code 1000. The DataCallback is reached only through a weak reference.
 */
package com.obdario.remote;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakRequestTask extends AsyncTask<String, Integer, String> {
    /**
     * Because the reference is weak, the task does not keep the listener reachable; once the
     * listener is collected, the result is dropped.
     */
    private WeakReference<DataCallback> listenerRef = null;
    /**
     * No code in this class assigns it, so getRoomUsers always receives false.
     */
    private boolean secureFlag = false;

    public WeakRequestTask(DataCallback listener) {
        this.listenerRef = new WeakReference<DataCallback>(listener);
    }

    @Override
    protected String doInBackground(String... params) {

        String result = null;
        // params[0] must be present, otherwise ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.getRoomUsers(params[0], secureFlag);
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // Normalised to "" so a delivered result is never null.
        if (StringUtil2.isBlank(result)) {
            result = "";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", s);
        if (listenerRef != null) {
            // May be null here if the listener was collected while the request ran.
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onDataLoaded(1000, resultMap);
            }
        }
    }

}
