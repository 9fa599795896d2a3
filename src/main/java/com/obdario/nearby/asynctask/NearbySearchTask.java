package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.util.StringUtil;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.service.callback.OnNearbyPageListener;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks a user up by the number typed in the nearby search (params[0]). The answer goes to the
 * page as a UserInfo: errno 0 with the user's id, or the server's errno and content (404: no such
 * user). A failed request gives errno -1.
 */
public class NearbySearchTask extends AsyncTask<String, Void, UserInfo> {

    private final OnNearbyPageListener listener;

    public NearbySearchTask(OnNearbyPageListener listener) {
        this.listener = listener;
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        UserInfo userInfo = new UserInfo();
        userInfo.setErrno(-1);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.getUserInfoByUsername(StringUtil.cInt(params[0]));
        if (info.RequestStatus && info.ServerStatusCode == 200 && info.ServerCallBackInfo != null) {
            try {
                JSONObject json = new JSONObject(info.ServerCallBackInfo);
                if (json.has("errno")) {
                    userInfo.setErrno(json.getInt("errno"));
                    userInfo.setContent(json.optString("content"));
                    userInfo.setUserid(json.optString("userid"));
                }
            } catch (JSONException e) {
                userInfo.setErrno(-1);
            }
        }
        return userInfo;
    }

    @Override
    protected void onPostExecute(UserInfo result) {
        if (listener != null) {
            listener.doAfterAscTask(result);
        }
    }
}
