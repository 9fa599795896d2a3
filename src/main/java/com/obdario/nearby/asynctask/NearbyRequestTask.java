/*
 * Fetches a sign-sound result in the background and passes it to a weakly held listener, tagged
 * with the request type given at construction.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NearbyRequestTask extends AsyncTask<String, String, String> {

    private int requestType = 0;

    /**
     * Held weakly so the task does not keep the listener alive; if it has already been collected,
     * the result is dropped.
     */
    private WeakReference<DataCallback> listenerRef;

    public NearbyRequestTask(DataCallback listener, int requestType) {
        listenerRef = new WeakReference<>(listener);
        this.requestType = requestType;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.playSignSound(params[0]);
        // A null, unsuccessful or non-200 response becomes "" rather than null.
        return response != null && response.success && response.code == 200 ? response.data : "";
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        DataCallback listener = null != listenerRef ? listenerRef.get() : null;
        if (null != listener)
            listener.onDataLoaded(requestType, map);
    }
}
