/*
 * Sends a create-family request built from two task params plus an extra param and value fixed at
 * construction. The raw response body goes to a DataCallback under "resultStr" with code 102. A
 * failed, non-200 or blank reply arrives as an empty string.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class GetFamilyStringAsyncTask extends AsyncTask<String, Integer, String> {

    private DataCallback listener = null;
    private String extraParam;
    private String extraValue;

    public GetFamilyStringAsyncTask(DataCallback cb, String extraParam, String extraValue) {
        listener = cb;
        this.extraParam = extraParam;
        this.extraValue = extraValue;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] and params[1] are required; extraParam and extraValue are passed exactly as
        // given, null included.
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.createFamily(params[0], params[1], extraParam, extraValue);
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
            // Code 102 differs from the 100 and 101 used by the list loaders above, so a listener
            // shared with them can tell this result apart.
            listener.onDataLoaded(102, data);
        }
    }
}
