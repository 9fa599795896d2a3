/*
 * Fetches the fan list for the group id and name in params[0] and params[1], passing an empty
 * string as the request's first argument, and parses the reply with parseFansList. Any failed
 * request, non-200 status or null body returns the initial empty list. The callback is held
 * weakly: if the activity has been collected before onPostExecute runs, the result is dropped,
 * otherwise it goes out under key "list" with id 1, only to a FansListActivity.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.FansListActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 
 * 粉丝列表
 * 
 */
public class GetFansListAsynctask extends AsyncTask<String, Integer, ArrayList<UserBaseInfo>> {

    /**
     * A weak reference lets the activity be collected while the request is still running.
     */
    private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;

    public GetFansListAsynctask(IAscTaskCallBack iAscTaskCallBack) {

        mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {

        // params must hold at least two elements; with fewer, this throws before any request is
        // sent.
        String groupId = params[0];
        String groupName = params[1];

        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestFriendfunslist("", groupId, groupName);

        if (requestCallBackInfo.RequestStatus) {

            if (requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {

                ParseServerInfo parseServerInfo = new ParseServerInfo();

                list = parseServerInfo.parseFansList(requestCallBackInfo.ServerCallBackInfo);

            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> list) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", list);

        if (mIAscTaskCallBackWeakReference != null) {

            // Can be null even though the reference object itself is set, once the activity has
            // been collected.
            IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();

            if (iAscTaskCallBack != null && iAscTaskCallBack instanceof FansListActivity) {

                iAscTaskCallBack.doAfterAscTask(1, map);
            }
        }
    }
}
