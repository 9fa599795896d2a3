/*
 * Fetches the recharge list for a key and stores the raw body in ApplicationBase.defaultPrefs
 * under "rechargelist". It then passes the body string to the DataCallback under "result" with the
 * caller's event id.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class RechargeListTask extends AsyncTask<Void, Void, String> {
    private DataCallback callback = null;
    /**
     * The default of 9 is always replaced, because the only constructor assigns what.
     */
    private int what = 9;
    private String key;
    public RechargeListTask(final String key,final DataCallback callback, final int what){
        this.callback = callback;
        this.what = what;
        this.key = key;
    }
    @Override
    protected String doInBackground(Void... voids) {
        ApiResponse response = ApiRequests.getRechargeList(key);
        // An empty string, not null, is returned when the response is null, unsuccessful, non-200,
        // or has no body, and in that case the stored list is left unchanged.
        String data = "";
        if(response!=null && response.success && response.code == 200 && response.data != null){
            data = response.data;
            // commit() writes the preference synchronously, before the data is returned.
            if(ApplicationBase.defaultPrefs != null && ApplicationBase.defaultPrefs.edit() != null)
                ApplicationBase.defaultPrefs.edit().putString("rechargelist", data).commit();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> perform_map = new HashMap<String, Object>();
        perform_map.put("result", result);
        if (callback != null) {
            callback.onDataLoaded(what, perform_map);
        }
    }
}
