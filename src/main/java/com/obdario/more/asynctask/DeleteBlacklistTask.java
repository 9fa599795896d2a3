/*
 * Removes a user from the blacklist in the background and reports the outcome to a
 * BlackListActivity callback. doInBackground sends the delete, checks the reply with
 * ResponseParser and, on success, calls UserCacheManager for that user. onPostExecute wraps the
 * boolean under the key "suc" and delivers it with code 2.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.view.BlackListActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ResponseParser;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class DeleteBlacklistTask extends AsyncTask<String, Void, Boolean> {
    private DataCallback callback = null;

    public DeleteBlacklistTask(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The target user id must be the first execute argument; calling execute with no arguments
        // throws ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse response = ApiRequests.delBlack(params[0]);
        boolean success = false;
        if (response.success && response.code == 200) {
            success = new ResponseParser().isSuccess(response.data);
            AppLogs.e("zhouqing", "删除成功：" + response.data);
            if (success) {
                new UserCacheManager().isBlacklisted(params[0]);
            }
        }
        // A failed or non-200 response reports false without looking at the body.
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", bool);
        DataCallback dataCallback = this.callback;
        // Callbacks of any other type receive nothing, even though the request has already run.
        if (dataCallback != null && (dataCallback instanceof BlackListActivity)) {
            dataCallback.onDataLoaded(2, map);
        }
    }
}
