package com.obdario.more.asynctask;

import com.obdario.asynctask.callback.TaskResultCallback;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes params[0] from the blacklist and reports {"suc": Boolean} to the caller as result 2.
 */
public class UserBlacklistDeleteTask extends AsyncTask<String, Void, Boolean> {
    private TaskResultCallback callback;

    public UserBlacklistDeleteTask(TaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.delBlack(params[0]);
        boolean success = false;
        if (response.success && response.code == 200) {
            success = new ResponseParser().isSuccess(response.data);
            if (success) {
                new UserCacheManager().isBlacklisted(params[0]);
            }
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", bool);
        if (callback != null) {
            callback.onDataLoaded(2, map);
        }
    }
}
