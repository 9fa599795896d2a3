/*
 * Loads one user's full profile for the id and coordinates in params, saves it locally and hands
 * it to the callback under "userInfo" with the caller's taskId. doInBackground fetches and parses
 * the reply, then calls updateUserDb before returning, so the local copy is written before the
 * callback runs. The callback is held weakly and is skipped if it has been collected.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.user.biz.UserBiz;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GetUserInfoDetailAsynctask extends AsyncTask<String, Void, UserInfo> {
	/**
	 * One UserBiz per task, used only by updateUserDb to store the parsed user.
	 */
	UserBiz biz = new UserBiz();

	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;
	private int                   taskId           = 0;

	public GetUserInfoDetailAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
		mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
		this.taskId = taskId;
	}

	@Override
	protected UserInfo doInBackground(String... params) {

		String userid = params[0];
		// params[1] and params[2] are longitude and latitude and must parse as doubles, or
		// Double.parseDouble throws.
		Double longitude =Double.parseDouble(params[1]);
		Double latitude =Double.parseDouble(params[2]);

		UserInfo userInfo = null;

		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestUserInfoDetail(userid, longitude, latitude);

		if(requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {

			ParseServerInfo parseServerInfo = new ParseServerInfo();
			AppLogs.PrintLog("devtag", "服务器返回用户详情:" + requestCallBackInfo.ServerCallBackInfo);
			// userInfo stays null on a failed request or a non-200 status. Otherwise
			// parseUserInfoDetail's result is stored and returned as is, so the callback may
			// receive null under "userInfo".
			userInfo = parseServerInfo.parseUserInfoDetail(requestCallBackInfo.ServerCallBackInfo);
			updateUserDb(userInfo);
		}


		return userInfo;
	}

	@Override
	protected void onPostExecute(UserInfo userInfo) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userInfo", userInfo);
		if (mIAscTaskCallBackWeakReference != null) {
			IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
			if (iAscTaskCallBack != null) {
				iAscTaskCallBack.doAfterAscTask(taskId, data);
			}
		}
	}

	// 更新用户信息
	public void updateUserDb(UserInfo ui) {
		// A null user, as from a failed request, writes nothing. Otherwise max_pictrues goes to
		// preferences first, then the whole user goes to biz.
		if (ui == null)
			return;
		SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("max_pictrues", ui.getMax_pictrues());
		biz.insertUserInfo(ui);
	}
}
