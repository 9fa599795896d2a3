/*
 * Loads the RTP server list in the background and saves it as one comma-separated string under
 * rtp_list in the default preferences. The task is built with no callback and always returns null,
 * so the saved preference is what callers can use.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取RtpList
 */

public class GetRtpListAsyncTask extends BaseAsyncTask<Void, Integer, Object> {

    public GetRtpListAsyncTask() {
        super(null);
    }

    @Override
    protected Object doInBackground(Void... params) throws JSONException {
        ApiResponse response = ApiRequests.getRtpServer();
        if (response.success && response.statusCode == 200) {
            String result = response.body;
            try {
                if (!StringParseUtil.isBlankOrNullText(result)) {
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing data object or list leaves jsonArray null, and the stored value is
                    // then left untouched. An empty list writes an empty string.
                    JSONObject dataObject = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
                    JSONArray jsonArray = dataObject != null ? (dataObject.has("list") ? dataObject.getJSONArray("list") : null) : null;

                    StringBuilder rtpListBuilder = new StringBuilder();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Separators go only between items: ["a","b","c"] gives "a,b,c".
                            rtpListBuilder.append(jsonArray.getString(i));
                            rtpListBuilder.append(i + 1 == jsonArray.length() ? "" : ",");
                        }
                        ApplicationBase.defaultPrefs.edit().putString("rtp_list", rtpListBuilder.toString()).commit();
                    }
                }
            } catch (JSONException e) {
                // A data or list value of the wrong type, for example, ends up here and is only
                // logged, with the preference unchanged.
                AppLogs.e(TAG, "GetMedalListActivity rtp list failed.");
            }
        }
        return null;
    }
}
