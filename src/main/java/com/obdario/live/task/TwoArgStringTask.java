/*
 * Calls ApiRequests.screenSuccess in the background with params[0] and params[1], both of which
 * are required. The raw reply reaches the DataCallback under "resultStr" with the what code given
 * at construction, or an empty string on failure or a blank reply.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: (回调方式返回字符串)服务端返回的String信息
 * 
 */
public class TwoArgStringTask extends AsyncTask<String, Integer, String> {

	private DataCallback callback = null;

	private int callbackType = 0;

	public TwoArgStringTask(DataCallback callback, int callbackType) {
		this.callback = callback;
		this.callbackType = callbackType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient.ApiResponse response = ApiRequests.screenSuccess(params[0], params[1]);
		String resultStr = null;
		if (response.success && response.statusCode == 200) {
			resultStr = response.body;
		}
		// The callback cannot tell a failed request from an empty body, because both arrive as an
		// empty string.
		if (StringUtil2.isBlank(resultStr)) {
			return "";
		} else {
			return resultStr;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", result);
		if (callback != null) {
			callback.onDataLoaded(callbackType, map);
		}
	}

}
