/*
 * Requests call-button data and delivers the raw response string to a DataCallback, in a map under
 * "resultStr", tagged with the listener id given at construction. A failed request or a blank body
 * becomes an empty string rather than null. The listener is held weakly and is skipped once it has
 * been collected.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ResultStringTask extends AsyncTask<String, Integer, String> {
    /**
     * Held weakly so a pending request does not keep the listener reachable.
     */
    private WeakReference<DataCallback> listenerRef;
    private String type = "";
    private String param = "";
    private int listenerId;

    public ResultStringTask(DataCallback listener, String param, int listenerId) {
        this.listenerId = listenerId;
        this.param = param;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected String doInBackground(String... params) {
        String str = null;
        // execute() must receive at least two strings; the first two are sent along with the
        // constructor's param.
        HttpClient.ApiResponse response = ApiRequests.getCallButton(params[0], params[1], this.param);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            str = response.body;
        }
        return StringUtil2.isBlank(str) ? "" : str;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> data = new HashMap<>();

        data.put("resultStr", result);
        if (listenerRef != null) {
            DataCallback listener = this.listenerRef.get();
            if (listener != null) {
                listener.onDataLoaded(this.listenerId, data);
            }
        }
        // A second delivery happens only when type is non-empty; it passes the same map with an
        // added "type" entry.
        if (null != listenerRef) {
            DataCallback dataCallback = listenerRef.get();
            if (null != dataCallback && !StringUtils2.isEmpty(type)) {
                data.put("type", type);
                dataCallback.onDataLoaded(listenerId, data);
            }
        }

    }

}
