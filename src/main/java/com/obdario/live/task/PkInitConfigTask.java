/*
 * Calls getPkInit and, when the JSON has errno 0 and a "data" key, caches that data string in
 * preferences under "pkInit". The raw body is returned and delivered either way under "resultStr"
 * with code 105. A failed call or a blank body gives "".
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkInitConfigTask extends AsyncTask<String, Integer, String> {

	private DataCallback listener = null;

	public PkInitConfigTask(DataCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient.ApiResponse response = ApiRequests.getPkInit();
		String result = response.success && response.statusCode == 200 ? response.data : null;
		if (StringUtil2.isBlank(result)) {
			return "";
		}
		// Malformed JSON is swallowed: nothing is cached, but the raw body is still returned to
		// the listener.
		try {
			JSONObject json = new JSONObject(result);
			// errno must be present and equal to 0; a missing errno, or for example errno 1,
			// leaves the cached "pkInit" value unchanged.
			if (json.has("errno") && json.getInt("errno") == 0) {
				if (json.has("data")) {
					PreferenceUtils.putString("pkInit", json.getString("data"));
				}
			}
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("resultStr", result);
		if (listener != null) {
			listener.onDataLoaded(105, returnMap);
		}
	}

}
