/*
 * Fetches the room list in the background, saves any non-blank body into the AfterConfigStore of
 * the current user and passes the body to a DataCallback under key resultStr. The callback code is
 * the constructor's resultCode, or 1 when none was given.
 */
package com.obdario.remote;

import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class UserCacheFetchTask extends AsyncTask<String, Integer, String> {
    private DataCallback listener = null;
    /**
     * -1 marks that no code was supplied. onPostExecute then reports with code 1.
     */
    private int resultCode = -1;

    public UserCacheFetchTask(DataCallback listener) {
        this.listener = listener;
    }

    public UserCacheFetchTask(DataCallback listener, int resultCode) {
        this.listener = listener;
        this.resultCode = resultCode;
    }

    @Override
    protected String doInBackground(String... params) {
        // The arguments are reordered for the request: params[2] goes first, then params[0] and
        // params[1]. All three must be present.
        HttpClient.ApiResponse response = ApiRequests.getRoomList(params[2], params[0], params[1]);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (!StringUtil2.isBlank(result)) {
            // The body is stored under the current user's id before the callback runs, so the
            // cache is written even if no listener is set.
            AfterConfigStore store = AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid());
            store.save(result);

        } else {
            // Blank replies are sent as "" and are not saved.
            result = "";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", s);
        // For example, new UserCacheFetchTask(l, 0) reports code 0, while new
        // UserCacheFetchTask(l) or a negative code such as -5 reports code 1.
        if (listener != null && resultCode > -1) {
            listener.onDataLoaded(resultCode, resultMap);
        } else if (listener != null) {
            listener.onDataLoaded(1, resultMap);
        }
    }

}
