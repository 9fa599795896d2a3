/*
 * Sends a medal operation and reduces the server reply to a success flag for a medal dialog.
 * doInBackground records the operation type from params[0] and forwards params[1] to params[3],
 * plus the constructor's medalId, to ApiRequests.setMedal. Only an errno of 0 counts as success.
 * onPostExecute then reports "suc" and "type" with what code 2.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 勋章操作请求
 * 
 */
public class MedalBooleanTask extends AsyncTask<String, Integer, Boolean> {

	private DataCallback callback = null;
	private String type = "";
	/**
	 * Stays empty unless the two-argument constructor is used.
	 */
	private String medalId = "";

	public MedalBooleanTask(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Stored in a field because onPostExecute receives only the Boolean yet must echo the type
		// back to the dialog.
		type = params[0];
		HttpClient.ApiResponse response = ApiRequests.setMedal(type, params[1], params[2], params[3], medalId);
		String json = null;
		if (response.success && response.statusCode == 200) {
			json = response.body;
		}
		if (StringUtil2.isBlank(json)) {
			return false;
		}
		JSONObject jsonObject = JsonUtils.parseJsonObject(json, false);
		// A missing errno, an unparsable body or a non-integer errno all fall through to false.
		if (jsonObject != null && jsonObject.has("errno")) {
			try {
				int errno = jsonObject.getInt("errno");
				if (errno == 0) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("suc", result);
		map.put("type", type);
		// Only MyMedalDialog and MyMedalNewDialog callbacks are notified, and any other
		// DataCallback receives nothing.
		if (callback != null && (callback instanceof MyMedalDialog)) {
			callback.onDataLoaded(2, map);
		}

		if (callback != null && (callback instanceof MyMedalNewDialog)) {
			callback.onDataLoaded(2, map);
		}
	}

	public MedalBooleanTask(DataCallback callback, String medalId) {
		this.callback = callback;
		this.medalId = medalId;
	}

}
