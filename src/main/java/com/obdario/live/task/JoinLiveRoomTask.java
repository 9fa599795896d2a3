/*
 * Sends params[0] to params[2] to joinLiveRoom and logs the result. It then delivers the body, or
 * "" on failure or a blank body, under "resultStr" together with "index", always with code 102.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class JoinLiveRoomTask extends AsyncTask<String, Integer, String> {
	private DataCallback listener = null;

	public JoinLiveRoomTask(DataCallback listener) {
		super();
		this.listener = listener;
	}

	/**
	 * No shown code changes this value, so "index" is always reported as 0.
	 */
	private int index = 0;// 当前任务的记录

	@Override
	protected String doInBackground(String... params) {
		// At least three execute arguments are needed; fewer throw ArrayIndexOutOfBoundsException.
		HttpClient.ApiResponse response = ApiRequests.joinLiveRoom(params[0], params[1], params[2]);
		String result = response.success && response.statusCode == 200 ? response.data : null;
		return StringUtil2.isBlank(result) ? "" : result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The full response text is logged at error level on every completion, including the empty
		// result.
		AppLogs.e("JoinLiveRoomAsynctask", "result=" + result);
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("resultStr", result);
		returnMap.put("index", index);
		if (listener != null) {
			listener.onDataLoaded(102, returnMap);
		}
	}

}
