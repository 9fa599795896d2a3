package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.user.model.UserGuardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the guards of a user: params are user id, offset and limit. The list (empty on failure)
 * goes to the callback as result 9 under "list", the id the profile screens use for guards.
 */
public class UserGuardTask extends AsyncTask<String, Integer, ArrayList<UserGuardInfo>> {
    private DataCallback callback;

    public UserGuardTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<UserGuardInfo> doInBackground(String... params) {
        String userid = params[0];
        ArrayList<UserGuardInfo> list = new ArrayList<>();
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.requestGuardList(userid, params[1], params[2]);
        if (info.RequestStatus && info.ServerStatusCode == 200 && info.ServerCallBackInfo != null) {
            ArrayList<UserGuardInfo> parsed = new ParseServerInfo().parseGuardDate(userid, info.ServerCallBackInfo);
            if (parsed != null) {
                list = parsed;
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserGuardInfo> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", result);
        if (callback != null) {
            callback.onDataLoaded(9, map);
        }
    }
}
