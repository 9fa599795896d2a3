/*
 * Fetches a family member list page as raw JSON and, once the task finishes, hands it to the
 * DataCallback under "resultStr" with code 101. The user id comes from the constructor, so tasks
 * built with the one-argument constructor send null for it.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class FamilyParamsAsyncTask extends AsyncTask<String, Integer, String> {

    private DataCallback listener = null;

    private String userId;

    public FamilyParamsAsyncTask(DataCallback cb, String usrId) {
        listener = cb;
        userId = usrId;
    }

    public FamilyParamsAsyncTask(DataCallback cb) {
        listener = cb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[1] and params[2] must be decimal integer strings; a value such as "" makes
        // Integer.parseInt throw NumberFormatException, and fewer than four params throws
        // ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.getFamilyMemberList(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]), params[3], userId);
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        // Blank and failed responses both become an empty string, so the callback never receives a
        // null resultStr.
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
            listener.onDataLoaded(101, data);
        }
    }
}
