/*
 * Sends a control command built from the type and optional message in the execute params plus an
 * extra string fixed at construction. It returns the raw reply and the type to a DataCallback. The
 * type is kept in a field because onPostExecute needs it alongside the String result.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class TypedStringTask extends AsyncTask<String, Integer, String> {

	private DataCallback callback = null;
	private int callbackType = -1;
	private String type = "";
	/**
	 * Empty unless the three-argument constructor supplies it.
	 */
	private String extra = "";
	public TypedStringTask(DataCallback callback, int callbackType) {
		this.callback = callback;
		this.callbackType = callbackType;
	}

	@Override
	protected String doInBackground(String... params) {
		type = params[0];
		String msg = "";
		// A missing second param sends an empty message, so execute("t") sends ("t", "", extra).
		if (null != params && params.length > 1) {
			msg = params[1];
		}
		HttpClient.ApiResponse response = ApiRequests.setControl(type, msg, extra);
		String resultStr = null;
		if (response.success && response.statusCode == 200) {
			resultStr = response.body;
		}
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
		map.put("type", type);
		// A negative callbackType turns off the callback, so constructing with -1 runs the request
		// but reports nothing.
		if (callback != null && callbackType > -1) {
			callback.onDataLoaded(callbackType, map);
		}
	}

	public TypedStringTask(DataCallback callback, int callbackType, String extra) {
		this.callback = callback;
		this.callbackType = callbackType;
		this.extra = extra;
	}

}
