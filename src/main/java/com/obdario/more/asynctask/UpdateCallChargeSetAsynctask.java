/*
 * Sends the call charge setting identified by the first argument to the server and reads success
 * with parseToBoolean. It reports "suc" under the caller's task id. The result is false on
 * transport failure, on a status other than 200, or when the parser reports failure.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Descrip:通话收费设置
 */

public class UpdateCallChargeSetAsynctask extends AsyncTask<String, Void, Boolean> {

	/**
	 * The default 3 is always replaced by the constructor argument.
	 */
	private int taskId = 3;
	private IAscTaskCallBack iAscTaskCallBack;

	public UpdateCallChargeSetAsynctask(
			IAscTaskCallBack iAscTaskCallBack, int taskId) {
		this.iAscTaskCallBack = iAscTaskCallBack;
		this.taskId = taskId;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean suc = false;
		// The setting id is logged before the request, so it shows up even when the call fails.
		AppLogs.PrintLog("zhaopei","设置的cid:"+params[0]);
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.UpdateCallChargeSet(params[0]);
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200) {
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			suc = parseServerInfo.parseToBoolean(requestCallBackInfo.ServerCallBackInfo);
			AppLogs.PrintLog("liyangzi", "通话收费设置是否成功=" + suc);
			// This early return yields the same value as the final return.
			if (suc) {
				return suc;
			}
		}
		return suc;
	}

	@Override
	protected void onPostExecute(Boolean suc) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("suc",suc);
		if (iAscTaskCallBack != null) {
			iAscTaskCallBack.doAfterAscTask(taskId, map);
		}
	}
}
