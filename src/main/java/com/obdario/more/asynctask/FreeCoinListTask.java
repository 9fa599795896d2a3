/*
 * Fetches the task list for one user id, parses it with ResponseParser.parseTaskList and logs it.
 * It then hands the list to the DataCallback under "result" with the caller's event id.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeCoinListTask extends AsyncTask<String, Void, List> {
	private DataCallback callback;
	/**
	 * The default of 4 is always replaced, because the only constructor assigns what.
	 */
	private int what = 4;
	public FreeCoinListTask(final DataCallback callback, final int what){
		this.callback = callback;
		this.what = what;
	}

	@Override
	protected List doInBackground(String... params) {
		// params[0] must be present, so execute() with no arguments fails with an index error.
		String userid = params[0];
		// Stays an empty list, not null, when the request fails or the body is null.
		List taskList = new ArrayList();
		ApiResponse response = ApiRequests.getTask(userid);
		if(response.success && response.code == 200 && response.data != null){
			taskList = new ResponseParser().parseTaskList(response.data);
			AppLogs.e("devuser", "免费赚金币列表为="+taskList);
			AppLogs.e("devuser", "免费赚金币列表为="+taskList.size());
		}
		return taskList;
	}

	@Override
	protected void onPostExecute(List result) {
		Map<String, Object> perform_map = new HashMap<String, Object>();
		perform_map.put("result", result);
		if(callback != null){
			callback.onDataLoaded(what, perform_map);
		}
	}
}
