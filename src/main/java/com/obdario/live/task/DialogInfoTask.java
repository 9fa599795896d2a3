/*
 * Loads dialog info for a type string and passes the parsed DialogInfo, together with that type,
 * to the listener under request code 1. doInBackground stores params[0] in a field that
 * onPostExecute reads back, so the type reaches the listener even when the request fails.
 */
package com.obdario.live.task;

import com.google.gson.Gson;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.entity.DialogInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogInfoTask extends AsyncTask<String, Integer, DialogInfo> {
	private DataCallback listener = null;
	/**
	 * Stays empty until doInBackground runs. It is written on the worker thread and read in
	 * onPostExecute afterwards.
	 */
	private String type = "";

	public DialogInfoTask(DataCallback listener){
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected DialogInfo doInBackground(String... params) {
		DialogInfo dialogInfo = null;
		type = params[0];
		ApiResponse apiResp = ApiRequests.getDialogInfo(params[0]);
		if (apiResp.success
				&& apiResp.code == 200 ) {
			JSONObject object=null;
			try {
				object = new JSONObject(apiResp.data);
				// Only the presence of errno is checked, not its value. A reply without an "info"
				// object throws JSONException, which is caught below, and dialogInfo stays null.
				if (object.has("errno")) {
					dialogInfo = new Gson().fromJson(object.getJSONObject("info").toString(), DialogInfo.class);
				}
			} catch (JSONException e) {

			}
		}
		// null means a transport failure, a non-200 code, no errno key or a parse error.
		return dialogInfo;
	}

	@Override
	protected void onPostExecute(DialogInfo result) {
        Map<String, Object> map = new HashMap<>();
        map.put("dialogInfo", result);
        map.put("type", type);
		// The listener is used without a null check, so callers must supply a non-null one.
		listener.onDataLoaded(1, map);
	}

}
