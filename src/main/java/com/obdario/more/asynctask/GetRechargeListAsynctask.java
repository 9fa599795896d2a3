/*
 * Requests the recharge list, caches the raw reply text in ApplicationBase.settings under
 * "rechargelist", and passes the same text under "result" to the callback with the caller's task
 * id. When the request fails, the status is not 200 or the body is null, the callback gets an
 * empty string and the cached value is left unchanged.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: GetRechargeListAsynctask
 * @Description: 请求充值列表
 */
public class GetRechargeListAsynctask extends AsyncTask<Void, Void, String> {

	private IAscTaskCallBack iAscTaskCallBack = null;
	/**
	 * The default 9 is always replaced by the constructor argument.
	 */
	private int taskId = 9;
	public GetRechargeListAsynctask(IAscTaskCallBack iAscTaskCallBack,int taskId) {
		this.iAscTaskCallBack = iAscTaskCallBack;
		this.taskId = taskId;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.PayLiaoDou();
		// An empty string, not null, marks failure, so receivers can test with isEmpty without a
		// null check.
		String result = "";
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200) {
			if (requestCallBackInfo.ServerCallBackInfo != null) {
				// The body is cached unparsed, so an error reply with status 200 is stored just
				// like a real list.
				result = requestCallBackInfo.ServerCallBackInfo;
				//写入预存SP中
				ApplicationBase.settings.edit().putString("rechargelist", result).commit();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		if (iAscTaskCallBack != null) {
			iAscTaskCallBack.doAfterAscTask(taskId, map);
		}
	}
}
