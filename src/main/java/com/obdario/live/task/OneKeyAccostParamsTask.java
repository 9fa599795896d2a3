/*
 * Fetches friend-init data on a background thread and stores the raw reply in PreferenceUtils
 * under oneKeyAccostParameters. There is no callback, and the task's result is always an empty
 * string.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class OneKeyAccostParamsTask extends AsyncTask<String, Integer, String> {

    /**
     * 构造函数
     */
    public OneKeyAccostParamsTask() {
        super();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getFriendInit();
        // A failed request writes nothing, so the previously stored value stays in place.
        if (response.success && response.code == 200) {
            PreferenceUtils.putString("oneKeyAccostParameters", response.data);
        }
        return "";
    }
}
