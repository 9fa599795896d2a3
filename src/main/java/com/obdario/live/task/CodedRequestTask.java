/*
 * Calls fetchByCode with params[0] and returns the raw body, or "" when the request fails, the
 * status is not 200 or the body is blank. The body is then wrapped in a map under "resultStr" and
 * passed to the listener with the caller's requestCode.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class CodedRequestTask extends AsyncTask<String, Integer, String> {

	private DataCallback listener = null;

	private int requestCode = 0;

	public CodedRequestTask(DataCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... sPageNumbers) {
		HttpClient.ApiResponse response = ApiRequests.fetchByCode(sPageNumbers[0]);
		String resultStr = response.success && response.statusCode == 200 ? response.data : null;
		// Mapping blank to "" means the listener never receives a null resultStr.
		return StringUtil2.isBlank(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("resultStr", resultStr);
		// A null listener makes the result silently dropped; no code check is applied, unlike
		// ConfigRequestTask.
		if (listener != null) {
			listener.onDataLoaded(requestCode, returnMap);
		}
	}
}
