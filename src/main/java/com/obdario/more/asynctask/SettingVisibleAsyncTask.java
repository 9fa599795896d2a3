/*
 * Fetches the visibility settings. On errno 0 with a config key present, it writes two
 * preferences: return_page_no, and the config JSON under a key ending in the current user's id.
 * Success is reported as true or false under "suc" to a weakly held DataCallback with id 1.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the visibility settings and stores them in preferences per user.
 */
public class SettingVisibleAsyncTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Held through a WeakReference so the task does not keep the callback alive. If the callback
     * has been collected, the result is dropped.
     */
    private WeakReference<DataCallback> callbackRef;

    public SettingVisibleAsyncTask(DataCallback dataCallback) {
        this.callbackRef = new WeakReference<>(dataCallback);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ApiResponse response = ApiRequests.getNobilitySetting();
        if (response.success && response.code == 200) {
            if (response.data != null && !StringUtil2.isBlank(response.data)) {
                try {
                    // Malformed JSON throws JSONException, which is caught so the task reports
                    // false. The same happens when return_page_no is absent, or when config is not
                    // an object; in the second case return_page_no has already been stored.
                    JSONObject dataJson = new JSONObject(response.data);
                    if (dataJson.has("errno")) {
                        if (dataJson.getInt("errno") == 0) {
                            if (dataJson.has("config")) {
                                PreferenceUtils.putString("return_page_no", dataJson.getString("return_page_no"));
                                // Keyed per user, so user id 42 gives settingVisibleInfo42 and
                                // accounts do not share settings. ApplicationBase.userInfo must be
                                // set before this runs.
                                PreferenceUtils.putString("settingVisibleInfo" + ApplicationBase.userInfo.getUserid(), dataJson.getJSONObject("config").toString());
                                return true;
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("suc", result);
        if (callbackRef != null) {
            DataCallback dataCallback = callbackRef.get();
            if (dataCallback != null) {
                dataCallback.onDataLoaded(1, map);
            }
        }
    }
}
