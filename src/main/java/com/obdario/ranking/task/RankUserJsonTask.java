/*
 * Fetches a ranking list using the first three execute arguments, logged as type, offset and
 * limit, and returns the raw body as a JSONObject.
 */
package com.obdario.ranking.task;

import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RankUserJsonTask extends CallbackAsyncTask2<String, Void, JSONObject> {

	@Override
	protected JSONObject doInBackground(String... params) {
		AppLogs.e("RequestRankingUserListTask", "type = " + params[0]
				+ " offset = " + params[1] + " limit = " + params[2]);
		HttpClient.ApiResponse response = ApiRequests.getRankList(params[0], params[1], params[2]);
		// A failed or non-200 request, a null body or malformed JSON all yield null.
		if (response.success && response.code == 200) {
			String str = response.data;
			if (str != null) {
				try {
					JSONObject result = new JSONObject(str);
					return result;
				} catch (JSONException ignored) {
				}
			}
		}
		return null;
	}
}
