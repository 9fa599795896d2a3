/*
 * Fetches the blacklist for the group id and name in params[0] and params[1] and parses it into
 * UserBaseInfo entries. The list starts empty, so any failed request, non-200 status or null body
 * returns an empty list. onPostExecute delivers the list under key "list" with id 1, only to a
 * BlackListActivity; the delete task uses id 2 on the same activity type, letting it tell the two
 * replies apart.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 
 * 获取黑名单列表
 * 
 */
public class GetBlackListAsynctask extends AsyncTask<String, Integer, ArrayList<UserBaseInfo>> {

    private IAscTaskCallBack iAscTaskCallBack = null;

    public GetBlackListAsynctask(IAscTaskCallBack iAscTaskCallBack) {

        this.iAscTaskCallBack = iAscTaskCallBack;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {

        String groupId = params[0];
        String groupName = params[1];

        // This empty list is the failure value; callers can iterate it without a null check when
        // the request fails.
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestFriendblacklist(groupId, groupName);

        if (requestCallBackInfo.RequestStatus) {

            if (requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {

                ParseServerInfo parseServerInfo = new ParseServerInfo();

                // On success the empty default is replaced by whatever parseBlackList builds from
                // the raw reply.
                list = parseServerInfo.parseBlackList(requestCallBackInfo.ServerCallBackInfo);

                // Logs the raw reply for debugging; it runs after parsing and has no effect on the
                // returned list.
                AppLogs.PrintLog("devtag", "黑名单列表信息=" + requestCallBackInfo.ServerCallBackInfo);

            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> list) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", list);

        // Any other callback type receives nothing, even when the request succeeded.
        if (iAscTaskCallBack != null && iAscTaskCallBack instanceof BlackListActivity) {

            iAscTaskCallBack.doAfterAscTask(1, map);
        }
    }
}
