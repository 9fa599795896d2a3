/*
 * Starts a chat match with two string arguments and hands the raw response body to the calling
 * screen. The caller is held through a WeakReference and gets result code 1, and only if it is a
 * BoySearchingActivity or an AudioMatchActivity. A failed request or a non-200 status gives an
 * empty string, not null.
 */
package com.obdario.match.task;

import android.os.AsyncTask;

import com.obdario.common.callback.DataCallback;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MatchStatusTask extends AsyncTask<String, String, String> {

    private WeakReference<DataCallback> activityRef;
    /**
     * Public static field that shared code can read or set; no member shown here uses it.
     */
    public static long lastPollTime = 0;

    public MatchStatusTask(DataCallback activityRef) {
        this.activityRef = new WeakReference<DataCallback>(activityRef);
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = "";
        // Needs at least two arguments, or strings[1] throws ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.startChat(strings[0], strings[1]);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (activityRef != null) {
            DataCallback callback = activityRef.get();
            if (callback != null) {
                Map<String, Object> resultsMap = new HashMap();
                // The body is passed as unparsed text under "result"; the screen parses it.
                resultsMap.put("result", result);
                if (callback instanceof BoySearchingActivity) {
                    callback.onDataLoaded(1, resultsMap);
                } else if (callback instanceof AudioMatchActivity) {
                    callback.onDataLoaded(1, resultsMap);
                }
            }
        }
    }

}
