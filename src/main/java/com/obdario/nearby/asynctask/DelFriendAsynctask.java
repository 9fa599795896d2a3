/*
 * Asks the server to blacklist a user through RequestFriendaddblack and, on success, announces it
 * app-wide and tells the calling screen. The user id from params[0] is kept in a field so that
 * onPostExecute, which runs after doInBackground, can put it in the broadcast. The Boolean outcome
 * also goes to the callback under "suc".
 */
package com.obdario.nearby.asynctask;

import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class DelFriendAsynctask extends AsyncTask<String, Void, Boolean> {

    private IAscTaskCallBack iAscTaskCallBack = null;
    /**
     * Written in doInBackground and read in onPostExecute, so the broadcast carries the same id
     * the request used.
     */
    private String           userid           = "";

    public DelFriendAsynctask(IAscTaskCallBack iAscTaskCallBack) {
        this.iAscTaskCallBack = iAscTaskCallBack;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        userid = params[0];
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
                .RequestFriendaddblack(StringUtil.StringToLong(userid));
        // Only a 200 reply whose body parseToBoolean reads as true yields true; failed requests
        // and false bodies both give false.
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
        // The broadcast goes out only on success, with action "com.obdario.friend.black.action"
        // and the id as the "userid" extra, sent through ApplicationBase.ctx.
        if (suc) {
            // 发送一个广播哈
            Intent intent = new Intent("com.obdario.friend.black.action");
            intent.putExtra("userid", userid);
            ApplicationBase.ctx.sendBroadcast(intent);
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("suc", suc);

        // The two type checks are separate ifs: UserInfoDetailActivity is called with id 4,
        // NewChatActivity with id 2, and other callback types are not called.
        if (iAscTaskCallBack != null) {
        	if(iAscTaskCallBack instanceof UserInfoDetailActivity){
        		iAscTaskCallBack.doAfterAscTask(4, map);
        	}
        	if(iAscTaskCallBack instanceof NewChatActivity){
        		iAscTaskCallBack.doAfterAscTask(2, map);
        	}
        }

    }

}
