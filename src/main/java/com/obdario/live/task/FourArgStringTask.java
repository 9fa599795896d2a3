/*
 * Runs one contribution-list request off the main thread and hands the raw response body to a
 * DataCallback. doInBackground passes up to four string params to ApiRequests.getContributionList
 * and turns any failed or blank response into an empty string. onPostExecute wraps that string
 * under "resultStr" and reports it with the callbackType fixed at construction as the what code.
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
public class FourArgStringTask extends AsyncTask<String, Integer, String> {

	private DataCallback callback = null;
	private int callbackType = 0;

	public FourArgStringTask(DataCallback callback, int callbackType) {
		this.callback = callback;
		this.callbackType = callbackType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// params[0] is required, and any of the second to fourth params that are missing are sent
		// as empty strings, so execute("a") sends ("a", "", "", "").
		HttpClient.ApiResponse response = ApiRequests.getContributionList(params[0], (params.length > 1 ? params[1] : ""), (params.length > 2 ? params[2] : ""), (params.length > 3 ? params[3] : ""));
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
		if (callback != null) {
			callback.onDataLoaded(this.callbackType, map);
		}

	}

}
