/*
 * Calls applyMic with param[0] and param[1] and delivers the body, or "" on failure or a blank
 * body, under "resultStr" with the fixed code 107.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class StringRequestTask extends AsyncTask<String, Integer, String> {

	private DataCallback listener = null;

	public StringRequestTask(DataCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		// At least two execute arguments are required, or indexing param[1] throws.
		HttpClient.ApiResponse response = ApiRequests.applyMic(param[0], param[1]);
		String result = response.success && response.statusCode == 200 ? response.data : null;
		return StringUtil2.isBlank(result) ? "" : result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("resultStr", result);
		if (listener != null) {
			listener.onDataLoaded(107, returnMap);
		}
	}

}
