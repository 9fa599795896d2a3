package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.parser.ResponseParser;
import com.obdario.task.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a watch list: params[0] 0 is the watch-me list, any other value my watch list. The list
 * (empty on failure) goes to the callback as result 1 under "list".
 */
public class WatchListTask extends AsyncTask<Integer, Integer, List<WatchEntity>> {
    private ResultCallback callback;

    public WatchListTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<WatchEntity> doInBackground(Integer... params) {
        int dataType = params[0];
        List<WatchEntity> list = new ArrayList<>();
        ApiResponse response = dataType == 0 ? ApiRequests.getWatchMe() : ApiRequests.getMyWatch();
        if (response.success && response.code == 200 && response.data != null) {
            list = new ResponseParser().parseWatchList(dataType, response.data);
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<WatchEntity> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", result);
        if (callback != null) {
            callback.onTaskResult(1, map);
        }
    }
}
