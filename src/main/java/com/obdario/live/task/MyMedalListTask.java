/*
 * Loads the user's medal list from the server, caches its data array as a JSON string in
 * preferences under "liveMyMedalList" plus the user id, and tells a medal dialog callback whether
 * that worked. The user id is read once in the constructor from shared preferences, so the cache
 * key follows whoever was logged in when the task was created.
 */
package com.obdario.live.task;

import android.content.Context;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMedalListTask extends AsyncTask<String, Integer, Boolean> {

    private DataCallback callback = null;
    private Context context;
    private String userId = "";
    private String liveSource = "";

    public MyMedalListTask(Context context, DataCallback callback, String liveSource) {
        this.callback = callback;
        this.context = context;
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        this.liveSource = liveSource;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] and params[1] are required and are sent with the liveSource given at
        // construction.
        ApiResponse apiResponse = ApiRequests.getMedalList(params[0], params[1], liveSource);
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtil2.isBlank(data)) {
            return false;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(data, false);
        // True only when errno is 0 and a "data" key exists. If errno is not an int or "data" is
        // not an array, the JSON call throws and the catch falls through to false.
        if (jsonObject != null && jsonObject.has("errno")) {
            try {
                if (jsonObject.getInt("errno") == 0) {
                    if (jsonObject.has("data")) {
                        PreferenceUtils.putString("liveMyMedalList" + userId, jsonObject.getJSONArray("data").toString());
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean s) {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", s);
        // Notifies with type 1 only when the callback is a MyMedalDialog or MyMedalNewDialog; any
        // other callback gets nothing.
        if (callback != null && callback instanceof MyMedalDialog) {
            callback.onDataLoaded(1, map);
        }
        if (callback != null && callback instanceof MyMedalNewDialog) {
            callback.onDataLoaded(1, map);
        }
    }
}
