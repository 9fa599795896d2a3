/*
 * Plain AsyncTask with no callback. It fetches the intimacy view configuration and stores the raw
 * body under the "qinmiduViewConfig" preference key, and leaves the stored value unchanged when
 * the call fails.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class QinmiduConfigTask extends AsyncTask<String, Integer, Void>{

    @Override
    protected Void doInBackground(String... strings) {
        HttpClient.ApiResponse response = ApiRequests.getIntimacyViewConfig();
        if (response.success && response.code == 200) {
            String tempResult = response.content;
            PreferenceUtils.putString("qinmiduViewConfig", tempResult);
        }
        return null;
    }
}
