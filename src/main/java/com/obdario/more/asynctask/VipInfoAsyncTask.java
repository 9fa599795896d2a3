/*
 * Fetches VIP info and, when the body parses as JSON with errno 0, stores the whole raw body under
 * VIP_INFOS through SharePreferenceHelp. The outcome is reported to the DataCallback under "suc".
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfoAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private DataCallback callback;
    /**
     * -1 means no id was chosen. onPostExecute then delivers the result under id 1.
     */
    private int callbackId = -1;

    public VipInfoAsyncTask(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ApiResponse response = ApiRequests.getVipInfo();
        if (response.success && response.code == 200) {
            if (response.data != null && !StringUtil2.isBlank(response.data)) {
                try {
                    JSONObject dataJson = new JSONObject(response.data);
                    if (dataJson.has("errno")) {
                        if (dataJson.getInt("errno") == 0) {
                            // Stores the raw string rather than the parsed object, so readers must
                            // parse it again. A missing or nonzero errno leaves any earlier stored
                            // value in place.
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("VIP_INFOS", response.data);
                            return true;
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        // false covers a failed call, a blank body, bad JSON and a nonzero errno alike.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("suc", result);
        if (callback != null) {
            if (callbackId > -1) {
                callback.onDataLoaded(callbackId, map);
            } else {
                callback.onDataLoaded(1, map);
            }
        }
    }
}
