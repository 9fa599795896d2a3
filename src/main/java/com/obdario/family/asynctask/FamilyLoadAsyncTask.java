/*
 * Loads a family list as raw JSON text on a background thread. It delivers the text on the main
 * thread to a DataCallback as the "resultStr" entry of a map, with code 101. Blank or failed
 * responses are delivered as an empty string rather than null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class FamilyLoadAsyncTask extends AsyncTask<String, Integer, String> {

    private DataCallback listener = null;

    public FamilyLoadAsyncTask(DataCallback cb) {
        listener = cb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // The first three params are required; the fourth is optional and becomes an empty string
        // when absent.
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.getFamilyList(params[0], params[1], params[2], params.length > 3 ? params[3] : "");
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("resultStr", result);
        // With a null listener the result is dropped without any error.
        if (listener != null) {
            listener.onDataLoaded(101, data);
        }
    }
}
