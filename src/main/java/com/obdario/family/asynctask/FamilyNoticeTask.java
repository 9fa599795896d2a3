/*
 * Fetches family notices on a background thread from two string params and a flag. The body is
 * reported to a DataCallback under request type 101, in a map keyed resultStr. Failures reach the
 * callback as an empty string.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class FamilyNoticeTask extends AsyncTask<String, Integer, String> {

    /**
     * Left false when the one-argument constructor is used.
     */
    private boolean flag;
    private DataCallback callback = null;

    public FamilyNoticeTask(DataCallback callback) {
        this.callback = callback;
    }

    public FamilyNoticeTask(DataCallback callback, boolean flag) {
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params must supply at least two strings.
        HttpClient.ApiResponse apiResponse = ApiRequests.getFamilyNotice(params[0], params[1], flag);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // A null result from a failed call and blank data both become "", so the callback always
        // gets a non-null string.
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
            // FamilyRoomTask reports under the same type 101, so a callback shared by both sees
            // the two results alike.
            callback.onDataLoaded(101, map);
        }
    }
}
