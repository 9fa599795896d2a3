/*
 * Loads the ranking configuration in the background and stores it in preferences: ranking
 * categories under ranklist_type, dynamic tabs under dynamiclist_type, and, when present, live
 * tabs and the near list. It returns nothing, so callers learn of completion only through a
 * listener.
 */
package com.obdario.ranking.task;

import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RankConfigTask extends CallbackAsyncTask2<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        HttpClient.ApiResponse response = ApiRequests.getDistributerInfo();
        // The request time is stamped before the response is checked, so it is recorded even when
        // the request fails.
        PreferenceUtils.putLong("reqLastGkTime", System.currentTimeMillis());
        if (response.success && response.code == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.data);
                int errno = jsonObject.optInt("errno", -1);
                // Only errno 0 saves anything; a missing errno reads as -1. If ranklist or
                // blog_tabs is absent, getString throws. The exception is swallowed, so keys
                // already written stay and both ApplicationBase flags keep their old values.
                if (errno == 0) {
                    PreferenceUtils.putString("ranklist_type", jsonObject.getString("ranklist"));
                    PreferenceUtils.putString("dynamiclist_type", jsonObject.getString("blog_tabs"));
                    if (jsonObject.has("live_tabs")) {
                        PreferenceUtils.putString("live_tabs", jsonObject.getJSONArray("live_tabs").toString());
                    }
                    if (jsonObject.has("nearlist")) {
                        PreferenceUtils.putString("nearlist_1114", jsonObject.getJSONArray("nearlist").toString());
                    }
                    ApplicationBase.isRefreshRankList = false;
                    ApplicationBase.isRankListLoaded = true;
                }
            } catch (JSONException ignored) {

            }
        }
        return null;
    }

}
