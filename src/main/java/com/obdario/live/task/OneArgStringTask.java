/*
 * Fetches the gift-send list for the id given as params[0] and passes the raw body to a
 * DataCallback under "resultStr", or an empty string on any failure or blank reply. The
 * callbackType chosen at construction is reported as the what code of onDataLoaded.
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
public class OneArgStringTask extends AsyncTask<String, Integer, String> {

	private DataCallback callback = null;

	private int callbackType = 0;

	public OneArgStringTask(DataCallback callback, int callbackType) {
		this.callback = callback;
		this.callbackType = callbackType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient.ApiResponse response = ApiRequests.getGiftSendList(params[0]);
		String resultStr = null;
		if (response.success && response.statusCode == 200) {
			resultStr = response.body;
		}
		// The callback sees a failed request and a blank body the same way, because both arrive as
		// an empty string.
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
