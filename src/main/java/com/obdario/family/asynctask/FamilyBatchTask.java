/*
 * Sends one batch family operation built from four string params on a background thread. The
 * response body goes to a DataCallback under the fixed request type 103, in a map keyed resultStr.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class FamilyBatchTask extends AsyncTask<String, Integer, String> {

    private DataCallback callback = null;

    public FamilyBatchTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse apiResponse = ApiRequests.familyBatchOperate(params[0], params[1], params[2], params[3]);
        String result = null;
        // A failure or a non-200 code leaves result null, which the blank check below turns into
        // an empty string.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Normalizing to "" means the callback never receives null from this task, so it can
        // detect failure only by emptiness.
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
            // 103 sets these results apart from the other family tasks' codes, such as 101 and
            // 102.
            callback.onDataLoaded(103, map);
        }
    }
}
