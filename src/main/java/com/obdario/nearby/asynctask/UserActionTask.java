/*
 * Runs NetResultHelper.loadParsedData for the user id in params[0] off the main thread, then
 * notifies a weakly held listener with the configured callback code.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.model.net.entry.NetResultHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UserActionTask extends AsyncTask<String, Void, Void> {

    /**
     * Held weakly so the pending task does not keep the listener alive. If the listener has been
     * collected, no callback is made.
     */
    private WeakReference<DataCallback> listenerRef;
    private int callbackCode;
    private String userId;
    public UserActionTask(DataCallback listener, int callbackCode) {
        listenerRef = new WeakReference<DataCallback>(listener);
        this.callbackCode = callbackCode;
    }

    @Override
    protected Void doInBackground(String... params) {
        userId = params[0];
        NetResultHelper.loadParsedData(userId);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                // 回调码为 11 时带回用户 id
                if (11 == callbackCode) {
                    HashMap map = new HashMap();
                    map.put("userid", userId);
                    listener.onDataLoaded(callbackCode, map);
                } else {
                    // Every code except 11 delivers a null map, so those listeners must not read
                    // from it.
                    listener.onDataLoaded(callbackCode, null);
                }
            }
        }
    }
}
