/*
 * Sends a request to remove a follow on the user whose numeric id is in params[0], then reports
 * the outcome to the screen that started it. doInBackground reduces the server reply to one
 * Boolean. onPostExecute wraps it in a map under "suc" and calls the callback with an id picked by
 * the callback's concrete type.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.FocusListActivity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class CancelFocusAsynctask extends AsyncTask<String, Void, Boolean> {
    
    private IAscTaskCallBack iAscTaskCallBack = null;

    public CancelFocusAsynctask(IAscTaskCallBack iAscTaskCallBack) {
        this.iAscTaskCallBack = iAscTaskCallBack;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // params[0] must be a decimal long; Long.parseLong throws NumberFormatException for
        // anything else, including an empty string.
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
                .RequestFrienddelfollow(Long.parseLong(params[0]));
        // True comes back only when the request went through, the status was 200 and
        // parseToBoolean reads the body as true; every other path falls to false.
        if (requestCallBackInfo.RequestStatus
                && requestCallBackInfo.ServerStatusCode == 200) {
            ParseServerInfo parseServerInfo = new ParseServerInfo();
            boolean suc = parseServerInfo
                    .parseToBoolean(requestCallBackInfo.ServerCallBackInfo);
            if (suc) {
                return suc;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean suc) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("suc", suc);

        //取消关注用户，刷新user页面
        if (iAscTaskCallBack != null) {
            // UserInfoDetailActivity gets id 5 and FocusListActivity gets id 2; any other callback
            // type is not called.
            if (iAscTaskCallBack instanceof UserInfoDetailActivity) {
                iAscTaskCallBack.doAfterAscTask(5, map);
            } else if (iAscTaskCallBack instanceof FocusListActivity) {
                iAscTaskCallBack.doAfterAscTask(2, map);
            }
        }

    }

}
