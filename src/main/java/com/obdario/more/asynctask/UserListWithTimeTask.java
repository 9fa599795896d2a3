/*
 * Fetches one follower page for an id and a time value and parses the followers with
 * ResponseParser.parseFollowerList. It then hands the list and the reply's "time" field to the
 * DataCallback under "list" and "backtime".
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

/**
 * 异步加载数据
 */
public class UserListWithTimeTask extends AsyncTask<String, Integer, ArrayList<UserBaseInfo>>
{
    private DataCallback callback = null;
    /**
     * Time string read from the reply. It stays empty when the request fails, and optString also
     * returns an empty string when the field is missing.
     */
    private String backTime = "";
    private int       what     = 0;
    public UserListWithTimeTask(final DataCallback callback, final int what){
        this.callback = callback;
        this.what = what;
    }


    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {
        // Both params are required: params[0] is the id and params[1] the time sent to
        // getFunsList, whose first argument is always passed as an empty string here.
        String id = params[0];
        String time = params[1];
        ArrayList<UserBaseInfo> alluserList = new ArrayList<UserBaseInfo>();
        ApiResponse response = ApiRequests.getFunsList("",id,time);
        if(response.success && response.code == 200){
            String data = response.data;
            if (data != null) {
                // The reply is parsed once here for its time field and again by ResponseParser for
                // the follower list.
                org.json.JSONObject jo = JsonUtils.parseJson(data, true);
                backTime = jo.optString("time");
                ResponseParser parser = new ResponseParser();
                alluserList = parser.parseFollowerList(response.data);
            }
        }
        // Stays an empty list when the request fails or the body is null.
        return alluserList;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> result) {
        Map<String, Object> perform_map = new HashMap<String, Object>();
        perform_map.put("list", result);
        perform_map.put("backtime", backTime);
        if(callback != null){
            callback.onDataLoaded(what, perform_map);
        }
    }
}
