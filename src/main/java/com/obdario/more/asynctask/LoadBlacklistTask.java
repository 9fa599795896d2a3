/*
 * Loads one page of the blacklist, taking offset and limit as the first two execute arguments. It
 * delivers the parsed UserBaseInfo list to a BlackListActivity callback under "list" with code 1.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ResponseParser;
import com.obdario.common.callback.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadBlacklistTask extends AsyncTask<String, Integer, ArrayList<UserBaseInfo>> {
    private DataCallback callback = null;

    public LoadBlacklistTask(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {
        String offset = params[0];
        String limit = params[1];
        // Starts as an empty list, so a failed request, a non-200 reply or a null body delivers an
        // empty list instead of skipping the callback.
        ArrayList<UserBaseInfo> arrayList = new ArrayList<>();
        HttpClient.ApiResponse response = ApiRequests.getBlacklist(offset, limit);
        if (response.success && response.code == 200 && response.data != null) {
            arrayList = new ResponseParser().parseUserBaseInfoList(response.data);
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> arrayList) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", arrayList);
        DataCallback dataCallback = this.callback;
        if (dataCallback != null && (dataCallback instanceof BlackListActivity)) {
            // Code 1 tells this result apart from DeleteBlacklistTask, which reports to the same
            // callback type with code 2.
            dataCallback.onDataLoaded(1, map);
        }
    }
}
