/*
 * Removes the user whose id is in params[0] from the blacklist on the server and, only when the
 * server confirms, from the local store through UserBiz.removeBlackUser. The same id is sent to
 * the server and used for the local removal, so both sides are keyed alike. onPostExecute passes
 * the outcome under key "suc" with callback id 2, and only to a BlackListActivity.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.user.biz.UserBiz;

import java.util.HashMap;
import java.util.Map;

/***
 * 删除黑名单名单
 */
public class DeleteBlackListAsynctask extends AsyncTask<String, Void, Boolean> {

    private IAscTaskCallBack iAscTaskCallBack = null;

    public DeleteBlackListAsynctask(IAscTaskCallBack iAscTaskCallBack) {
        this.iAscTaskCallBack = iAscTaskCallBack;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // Stays false on a failed request or a non-200 status, so the callback then reports
        // failure and nothing local changes.
        boolean suc = false;

        //用户id;
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestFrienddelblack(params[0]);
        if (requestCallBackInfo.RequestStatus) {
            if (requestCallBackInfo.ServerStatusCode == 200) {
                ParseServerInfo parseServerInfo = new ParseServerInfo();
                suc = parseServerInfo.parseToBoolean(requestCallBackInfo.ServerCallBackInfo);

                AppLogs.PrintLog("devtag", "删除成功" + requestCallBackInfo.ServerCallBackInfo);

                // Local removal runs only after a confirmed server deletion, so a failed request
                // leaves the locally stored blacklist as it was.
                if (suc) {
                    UserBiz biz = new UserBiz();
                    biz.removeBlackUser(params[0]);
                }
            }
        }
        return suc;
    }

    @Override
    protected void onPostExecute(Boolean suc) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("suc", suc);

        // Id 2 keeps this reply apart from the list load, which calls back into the same activity
        // type with id 1.
        if (iAscTaskCallBack != null && iAscTaskCallBack instanceof BlackListActivity) {
            iAscTaskCallBack.doAfterAscTask(2, map);
        }
    }
}
