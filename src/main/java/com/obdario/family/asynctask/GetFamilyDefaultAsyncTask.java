/*
 * Calls the family check endpoint with an empty keyword and an empty second argument, ignoring any
 * task params. The raw body goes to a DataCallback under "resultStr" with code 100.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class GetFamilyDefaultAsyncTask extends AsyncTask<String, Integer, String> {

    private DataCallback listener = null;
    private String keyword;

    public GetFamilyDefaultAsyncTask(DataCallback cb) {
        listener = cb;
        // keyword is assigned only here, so every request this task makes sends an empty string.
        keyword="";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.checkFamily(keyword,"");
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        // A failed, non-200 or blank reply is delivered as an empty string, never as null.
        if (StringUtil2.isBlank(resultStr)) {
            return "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> data = new HashMap<>();
        data.put("resultStr", result);
        if (listener != null) {
            listener.onDataLoaded(100, data);
        }
    }
}
