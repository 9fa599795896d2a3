/*
 * Requests the daily and newbie task list for the id given as the first execute argument and
 * parses the reply with parseDailyAndNewbieList. The parsed List is passed under "result" to the
 * callback with the caller's task id. On a failed request, a status other than 200 or a null body,
 * the callback receives an empty ArrayList rather than null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: GetTaskListAsynctask
 * @Description: 获得任务列表（新人、每日）
 */
public class GetTaskListAsynctask extends AsyncTask<String, Void, List> {

	private IAscTaskCallBack iAscTaskCallBack;
	/**
	 * The default 4 is always replaced by the constructor argument.
	 */
	private int taskId = 4;
	public GetTaskListAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
		this.iAscTaskCallBack = iAscTaskCallBack;
		this.taskId = taskId;
	}

	@Override
	protected List doInBackground(String... params) {
		// A raw List whose element type is whatever the parser puts in it.
		List result = new ArrayList();
		// execute must be given at least one argument, or params[0] throws
		// ArrayIndexOutOfBoundsException.
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestDailyAndNewbieTaskList(params[0]);
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			// The parser's list replaces the empty default.
			result = parseServerInfo.parseDailyAndNewbieList(requestCallBackInfo.ServerCallBackInfo);
			AppLogs.PrintLog("liyangzi", "免费赚金币列表为=" + result);
			AppLogs.PrintLog("liyangzi", "免费赚金币列表为=" + result.size());
		}
		return result;
	}

	@Override
	protected void onPostExecute(List result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		if (iAscTaskCallBack != null) {
			iAscTaskCallBack.doAfterAscTask(taskId, map);
		}
	}
}
