/*
 * Fetches the server's domain settings in the background and stores them, reporting nothing back:
 * doInBackground always returns an empty string. A response with errno 0 may carry an encrypted
 * data field, saved as both baseUrl and reserve_baseUrl. It may also carry an encrypted help_data
 * field, passed to ApiRequests.saveSdkHelpInfo. A JSONException ends processing without any effect
 * beyond what was already stored.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;
import com.dorrerel.http.MyCrpty;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRealmNameAsyncTask extends AsyncTask<String, Integer, String> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        ApiResponse response = ApiRequests.getRealmUrl();
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtil2.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing errno reads as -1, so only an explicit 0 applies the response; for
                // example, {"errno":1} changes nothing.
                int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;
                if (errno == 0) {//通过url获取域名成功
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        // Both fields are decrypted with the same fixed key before they are used.
                        data = MyCrpty.serverCrptyDecryp(data, "YOUR_AES_KEY_16B");
                        Logger.log("GetRealmNameAsyncTask", "域名", "data:" + data);
                        // The same decrypted value goes to both keys, so after a successful fetch
                        // the reserve address equals the primary one.
                        PreferenceUtils.putString("baseUrl", data);
                        PreferenceUtils.putString("reserve_baseUrl", data);
                        Logger.log("GetRealmNameAsyncTask", "域名", "baseUrl:" + data);
                        Logger.log("GetRealmNameAsyncTask", "域名", "reserve_baseUrl:" + data);
                    }
                    if (jsonObject.has("help_data")) {
                        String data = jsonObject.getString("help_data");
                        data = MyCrpty.serverCrptyDecryp(data, "YOUR_AES_KEY_16B");
                        // Empty decrypted help data is not saved.
                        if (StringUtils2.isNotEmpty(data)) {
                            Logger.log("GetRealmNameAsyncTask", "域名", "helpInf:" + data);
                            ApiRequests.saveSdkHelpInfo(data);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return "";
    }
}
