/*
 * Calls getInviteList and returns the raw body, or "" on failure, non-200 status or a blank body.
 * The body is wrapped under "resultStr" and delivered with the constructor's requestCode.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class ConfigRequestTask extends AsyncTask<String, Integer, String> {

	private DataCallback listener = null;

	/**
	 * -1 is the sentinel: any negative code passed to the constructor suppresses the listener call
	 * in onPostExecute.
	 */
	private int requestCode = -1;

	public ConfigRequestTask(DataCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... sPageNumbers) {
		HttpClient.ApiResponse response = ApiRequests.getInviteList();
		String resultStr = response.success && response.statusCode == 200 ? response.data : null;
		return StringUtil2.isBlank(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("resultStr", resultStr);
		// Both a listener and a code of zero or more are required; for example, a code of -1 drops
		// the result.
		if (listener != null && requestCode > -1) {
			listener.onDataLoaded(requestCode, returnMap);
		}
	}

}
