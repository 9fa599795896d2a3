/*
 * Fetches the follow list for one id and parses it with ResponseParser.parseUserList. It then
 * reports the list and a loaded flag to the DataCallback with the caller's event id. The flag is
 * set in doInBackground and read in onPostExecute, so the receiver can tell an answered empty page
 * from a failed request.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserListTask extends AsyncTask<String, Void, ArrayList<UserBaseInfo>> {

    private DataCallback callback = null;
    private int           what = 0;
    /**
     * Stays false when the request fails or errno is missing or non-zero, because getInt's default
     * of -1 covers the missing case. For example, {"errno":0,"data":[]} gives an empty list with
     * loaded true, while a 500 reply gives an empty list with loaded false.
     */
    private boolean       loaded = false;

    public UserListTask(final DataCallback callback, final int what){
        this.callback = callback;
        this.what = what;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {
        // params[0] must be present, so execute() with no arguments fails with an index error.
        String id = params[0];
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        ApiResponse response = ApiRequests.getFollowList(id);
        if(response.success && response.code == 200 && response.data != null){
            list = new ResponseParser().parseUserList(response.data);
            // The server answered the page (errno 0), so an empty list means no users.
            loaded = JsonUtils.getInt(JsonUtils.parseJson(response.data, false), "errno", -1) == 0;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> result) {
        Map<String, Object> perform_map = new HashMap<String, Object>();
        perform_map.put("list", result);
        perform_map.put("loaded", loaded);
        if(callback != null){
            callback.onDataLoaded(what, perform_map);
        }
    }

}
