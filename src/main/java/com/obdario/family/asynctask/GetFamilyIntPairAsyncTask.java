/*
 * Loads the join-family list for two integer params on a background thread. It passes the raw JSON
 * body, or an empty string on failure, to a DataCallback as "resultStr" with code 100.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class GetFamilyIntPairAsyncTask extends AsyncTask<Integer, Integer, String> {

    private DataCallback listener = null;

    public GetFamilyIntPairAsyncTask(DataCallback cb) {
        listener = cb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... params) {
        // Needs at least two Integer params in the order getJoinFamilyList takes them; fewer
        // throws ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.getJoinFamilyList(params[0], params[1]);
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
        if (listener != null) {
            // Code 100 is reported for both success and failure; an empty resultStr is the only
            // sign that the request failed.
            listener.onDataLoaded(100, data);
        }
    }
}
