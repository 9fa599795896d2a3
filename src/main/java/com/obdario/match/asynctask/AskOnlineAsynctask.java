/*
 * Sends a request built from two integer parameters in doInBackground and turns the server reply
 * into one boolean. onPostExecute then wraps that boolean in a map and passes it to the callback,
 * tagged with the task id given to the constructor so that one callback can tell this task's
 * result from others.
 */
package com.obdario.match.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: AskOnlineAsynctask</p>
 * <p>Description: 女性是否请求上线解析数据</p>
 */
public class AskOnlineAsynctask extends AsyncTask<String, Void, Boolean> {

	// 全局对象声明
	private IAscTaskCallBack iAscTaskCallBack = null;
	/**
	 * The only constructor overwrites this with ascTaskId, so the 14 applies only before
	 * construction finishes.
	 */
	private int taskId = 14;

	public AskOnlineAsynctask(IAscTaskCallBack callBack, int ascTaskId) {
		iAscTaskCallBack = callBack;
		this.taskId = ascTaskId;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params must hold at least two numeric strings. A shorter array throws
		// ArrayIndexOutOfBoundsException, and text such as "abc" throws NumberFormatException.
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
				.AskOnOrOffline(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200) {
			AppLogs.PrintLog("devtag_ask", "结果为=" + requestCallBackInfo.ServerCallBackInfo);
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			boolean result = parseServerInfo.parseToBoolean(requestCallBackInfo.ServerCallBackInfo);
			if (result) {
				return result;
			}
			
		}
		// A failed request, a non-200 status and a reply that parses to false all end here as
		// false, so the callback cannot tell them apart.
		return false;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The callback reads the outcome under the key "result".
		map.put("result", result);
		if (iAscTaskCallBack != null) {
			iAscTaskCallBack.doAfterAscTask(taskId, map);
		}
	}
}
