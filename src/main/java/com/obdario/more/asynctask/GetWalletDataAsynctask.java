/*
 * Requests coin and score values for the id given as the first argument, parses them into a
 * JSONObject with ParseCoinAndScores, and passes it under "result" with the caller's task id. The
 * callback is held through a WeakReference, so nothing is delivered if it has been collected
 * before the reply arrives. When the request fails, the status is not 200 or the body is null, the
 * delivered result is null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多=》钱包获取金币和积分
 */

public class GetWalletDataAsynctask extends AsyncTask<String, Void, JSONObject>{

	/**
	 * Weak, so a running request does not keep the callback, such as a screen, reachable.
	 */
	private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;
	private int taskId = 0;

	public GetWalletDataAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
		this.mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
		this.taskId = taskId;
	}
	
	@Override
	protected JSONObject doInBackground(String... params) {
		// Null marks failure, so receivers must null-check "result".
		JSONObject result = null;
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestCoinAndScores(params[0]);
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			result = parseServerInfo.ParseCoinAndScores(requestCallBackInfo.ServerCallBackInfo);
			AppLogs.PrintLog("liyangzi", "金币和积分值为=" + result);
		}

		return result;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		// Set in the constructor and never cleared, so this check always passes.
		if (mIAscTaskCallBackWeakReference != null) {
			// get() returns null once the callback has been collected, so the result is silently
			// dropped.
			IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
			if(iAscTaskCallBack != null){
				iAscTaskCallBack.doAfterAscTask(this.taskId, map);
			}
		}
	
	}

}
