/*
 * Loads one of two watch lists, chosen by the first execute argument. 0 requests getWatchMe and
 * any other value requests getMyWatch. ResponseParser.parseWatchList receives that same type to
 * read the body. The list and a "1"/"0" success string go to the callback, with id 0 for
 * WatchMeFrament and 1 for MyWatchFrament.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchListAsyncTask extends AsyncTask<Integer, Integer, List<WatchEntity>> {

    private DataCallback callback = null;
    /**
     * Carries the outcome from the background phase to onPostExecute. It is reset to "0" at the
     * start of each run and set to "1" only after a successful call.
     */
    private String status = "0";

    public WatchListAsyncTask(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    protected List<WatchEntity> doInBackground(Integer... params) {
        status = "0";
        int dataType = params[0];
        // Starts as an empty list, so a failure delivers an empty list, not null. Callers must
        // read "success" to tell a failure from an empty result.
        List<WatchEntity> list = new ArrayList<>();
        ApiResponse response;
        if (dataType == 0) {
            response = ApiRequests.getWatchMe();
        } else {
            response = ApiRequests.getMyWatch();
        }
        if (response.success && response.code == 200) {
            status = "1";
            if (response.data != null) {
                list = new ResponseParser().parseWatchList(dataType, response.data);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<WatchEntity> result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", result);
        map.put("success", status);
        if (callback != null) {
            // A callback of any other type receives nothing.
            if (callback instanceof WatchMeFrament) {
                callback.onDataLoaded(0, map);
            } else if (callback instanceof MyWatchFrament) {
                callback.onDataLoaded(1, map);
            }
        }
    }

}
