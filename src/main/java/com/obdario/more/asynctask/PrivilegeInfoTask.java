/*
 * Fetches nobility info for the given user id and, when the reply's errno is 0, stores the raw
 * body in preferences under "NOBLE_INFOS". The Boolean outcome goes under "suc" to a
 * PrivilegeActivity callback.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeInfoTask extends AsyncTask<Void, Void, Boolean> {
    private DataCallback callback;
    /**
     * The empty default is always overwritten by the constructor, and the value is sent as given
     * to getNobilityInfo.
     */
    private String userId = "";
    public PrivilegeInfoTask(DataCallback callback, String userId) {
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        ApiResponse response = ApiRequests.getNobilityInfo(userId);
        if(response.success && response.code == 200 && response.data != null && !StringUtil2.isBlank(response.data)){
            try {
                JSONObject jsonObject2 = new JSONObject(response.data);
                // Unlike NobleInfoTask, a non-zero errno returns false and leaves the stored
                // NOBLE_INFOS untouched, so the last value stored with errno 0 remains. A missing
                // errno, bad JSON, or a failed or blank reply also returns false.
                if (jsonObject2.has("errno")) {
                    if (jsonObject2.getInt("errno") == 0) {
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("NOBLE_INFOS", response.data);
                        return true;
                    } else {
                        return false;
                    }

                }
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> perform_map = new HashMap<String, Object>();
        perform_map.put("suc", result);
        if (callback != null) {
            // A callback that is not a PrivilegeActivity gets no notification. The event id used
            // is PrivilegeActivity.nobleInfoRequest.
            if (callback instanceof PrivilegeActivity) {
                callback.onDataLoaded(PrivilegeActivity.nobleInfoRequest, perform_map);
            }
        }
    }
}
