/*
 * Fetches noble info for the user id stored in SharePreferenceHelp under "userid" and caches the
 * raw reply in the same preferences. It then reports a Boolean under "suc" to a MyNobleActivity
 * callback. The cache key is "MY_NOBLE_INFO" plus the id from ApplicationBase.userInfo, so the
 * request id and the storage id are read from two different places.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NobleInfoTask extends AsyncTask<Void, Void, Boolean> {
    private DataCallback callback;
    public NobleInfoTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        ApiResponse response = ApiRequests.getNobleInfo(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if(response.success && response.code == 200 && response.data != null && !StringUtil2.isBlank(response.data)){
            try {
                JSONObject jsonObject2 = new JSONObject(response.data);
                // When errno is 0 the body is stored, and any other errno stores an empty string;
                // both cases return true. For example, errno 3 clears the cached value and still
                // reports true. A reply without errno, a JSON error, or a failed or blank reply
                // returns false and leaves the stored value as it was.
                if (jsonObject2.has("errno")) {
                    if (jsonObject2.getInt("errno") == 0) {
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("MY_NOBLE_INFO"+ApplicationBase.userInfo.getUserid(), response.data);
                        return true;
                    } else {
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("MY_NOBLE_INFO"+ApplicationBase.userInfo.getUserid(), "");
                        return true;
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
            // Only a MyNobleActivity receives the result, with its EVENT_TYPE_NOBLE_INFO id, and
            // any other callback type is skipped.
            if (callback instanceof MyNobleActivity) {
                callback.onDataLoaded(MyNobleActivity.EVENT_TYPE_NOBLE_INFO, perform_map);
            }
        }
    }
}
