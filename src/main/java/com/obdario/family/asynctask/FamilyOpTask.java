/*
 * Performs one family operation from three string params on a background thread. The response body
 * goes to a DataCallback under request type 102, keyed resultStr, and failed or blank responses
 * arrive as an empty string.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class FamilyOpTask extends AsyncTask<String, Integer, String> {

    private DataCallback callback = null;

    public FamilyOpTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params must hold at least three strings, used in order.
        HttpClient.ApiResponse apiResponse = ApiRequests.familyOperate(params[0], params[1], params[2]);
        String result = null;
        // Any unsuccessful or non-200 response leaves result null here, to be replaced with ""
        // below.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtil2.isBlank(result)) {
            result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        if (callback != null) {
            // 102 separates this result from the notice and room results (101) and the batch
            // result (103).
            callback.onDataLoaded(102, map);
        }
    }
}
