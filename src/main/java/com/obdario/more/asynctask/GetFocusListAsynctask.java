/*
 * Fetches the followed-user list, which needs no parameters, and parses it with parseFocusList
 * into UserBaseInfo entries. A failed request, non-200 status or null body returns the initial
 * empty list. onPostExecute sends the list under key "list" with id 1, only to a
 * FocusListActivity. Unlike the fan list task, the callback is held by a strong reference, so the
 * activity stays reachable as long as this task object is.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.FocusListActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 
 * 关注列表
 * 
 */
public class GetFocusListAsynctask extends AsyncTask<Void, Void, ArrayList<UserBaseInfo>> {

    private IAscTaskCallBack iAscTaskCallBack = null;

    public GetFocusListAsynctask(IAscTaskCallBack iAscTaskCallBack) {

        this.iAscTaskCallBack = iAscTaskCallBack;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(Void... params) {

        // This empty list is the failure value returned when the request does not succeed.
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestFriendFollow();

        if (requestCallBackInfo.RequestStatus) {

            if (requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {

                ParseServerInfo parseServerInfo = new ParseServerInfo();

                list = parseServerInfo.parseFocusList(requestCallBackInfo.ServerCallBackInfo);

            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> list) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", list);

        // Other callback types are ignored, so no notification is sent to them.
        if (iAscTaskCallBack != null && iAscTaskCallBack instanceof FocusListActivity) {

            iAscTaskCallBack.doAfterAscTask(1, map);
        }
    }
}
