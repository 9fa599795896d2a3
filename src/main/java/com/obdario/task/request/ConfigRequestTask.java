package com.obdario.task.request;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the app's settings (setting/getconfig.php) and hands the answer's text to the listener
 * under "resultStr", with the request code it was made with ("" when the request failed). A
 * negative request code tells no one.
 */
public class ConfigRequestTask extends AsyncTask<String, Integer, String> {

	private final DataCallback listener;

	private final int requestCode;

	public ConfigRequestTask(DataCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient.ApiResponse response = ApiRequests.getConfig();
		String resultStr = response.success && response.statusCode == 200 ? response.data : null;
		return StringUtil2.isBlank(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("resultStr", resultStr);
		if (listener != null && requestCode > -1) {
			listener.onDataLoaded(requestCode, returnMap);
		}
	}
}
