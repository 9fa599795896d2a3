/*
 * Fetches the server list in onHandleIntent and acts only on a successful reply with status 200.
 * It joins the entries of data.list with commas and saves the text under "rtp_list" in the shared
 * preferences. Any other outcome, including a missing data or list key, leaves the saved value as
 * it was.
 */
package com.obdario.common.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRtpListIntentService extends BaseTaskIntentService  {

    public GetRtpListIntentService() {
        super("GetRtpListIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpClient.ApiResponse result = ApiRequests.getRtpServer();

        if (result.success) {

            if (result.statusCode == 200) {
                try {
                    // An empty body is skipped. JSON errors, such as data not being an object,
                    // land in the catch below and save nothing.
                    if (!TextUtils.isEmpty(result.content)) {
                        JSONObject head = new JSONObject(result.content);
                        JSONArray  arr  = null;
                        if (head.has("data")) {
                            JSONObject jsnObj = head.getJSONObject("data");
                            if (jsnObj != null && jsnObj.has("list")) {
                                arr = jsnObj.getJSONArray("list");
                            }
                        }
                        // Stores the list as a comma-separated string
                        StringBuilder str = new StringBuilder();
                        if(arr!=null){
                            for (int i = 0; i < arr.length(); i++) {
                                str.append(arr.getString(i));
                                // The separator is left out after the last item. For example,
                                // ["a","b","c"] gives "a,b,c", and an empty list saves an empty
                                // string.
                                str.append(((i + 1) == arr.length() ) ?"":",");
                            }
                            // commit writes synchronously and returns only after the write, unlike
                            // apply.
                            ApplicationBase.sharedPreferences.edit().putString("rtp_list",str.toString()).commit();
                        }
                    }
                } catch (JSONException e) {
                    AppLogs.log(Log.WARN, "GetRtpListIntentService" , "GetMedalListActivity rtp list failed.");
                }
            }

        }
    }
}
