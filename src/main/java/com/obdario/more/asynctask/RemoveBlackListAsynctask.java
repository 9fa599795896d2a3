/*
 * Asks the server to remove the user id given as the first argument from the blacklist and reads
 * the outcome with parseToBoolean. On success it sends an app-wide broadcast carrying that user
 * id, so other screens can restore the user. It then reports "suc" with id 6 to
 * UserInfoDetailActivity or id 3 to BlackListActivity.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 从黑名单中移除
 */

public class RemoveBlackListAsynctask extends AsyncTask<String, Void, Boolean>{

	private IAscTaskCallBack iAscTaskCallBack = null;
	/**
	 * Written in doInBackground and read in onPostExecute, so the broadcast carries the id that
	 * was removed.
	 */
	private String userid = "";
	public RemoveBlackListAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		userid = params[0];
		boolean suc = false;
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RemoveUserFromBlack(userid);
		// Only transport success and status 200 are checked here, while the server's own verdict
		// comes from parseToBoolean.
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200) {
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			suc = parseServerInfo.parseToBoolean(requestCallBackInfo.ServerCallBackInfo);
			AppLogs.PrintLog("liyangzi", "是否移出成功" + requestCallBackInfo.ServerCallBackInfo);
			// This early return gives the same value as the final return.
			if (suc) {
				return suc;
			}
		}
		
		return suc;
	}

	@Override
	protected void onPostExecute(Boolean suc) {
		if (suc) {
			// 广播用户已从黑名单移除
			Intent intent = new Intent("com.obdario.friend.black.recover.action");
			intent.putExtra("userid", userid);
			// The application context is used, so the broadcast does not depend on the calling
			// screen.
			ApplicationBase.ctx.sendBroadcast(intent);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("suc", suc);
		if (iAscTaskCallBack != null) {
			// These are two independent ifs rather than else-if, so a callback matching both
			// classes would receive both ids.
			if (iAscTaskCallBack instanceof  UserInfoDetailActivity){
				iAscTaskCallBack.doAfterAscTask(6, map);
			}
			if (iAscTaskCallBack instanceof  BlackListActivity){
				iAscTaskCallBack.doAfterAscTask(3, map);
			}
		}
	}

}
