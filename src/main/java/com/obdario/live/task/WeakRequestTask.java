/*
 * Calls getBeautyConfig with the constructor's requestParam and delivers the body, or "", under
 * "resultStr" with the given requestCode. The listener is held through a WeakReference, so this
 * task does not keep it reachable. The result is dropped if the listener has been collected or the
 * code is negative.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakRequestTask extends AsyncTask<String, Integer, String> {

	private WeakReference<DataCallback> listenerRef ;

	private int requestCode = -1;

	/**
	 * Stays "" when the two-argument constructor is used, so the request is then made with an
	 * empty parameter.
	 */
	private String requestParam = "";

	public WeakRequestTask(DataCallback listener,int requestCode) {
		super();
		listenerRef = new WeakReference<DataCallback>(listener);
		this.requestCode = requestCode;
	}

	public WeakRequestTask(DataCallback listener, int requestCode, String requestParam) {
		super();
		listenerRef = new WeakReference<DataCallback>(listener);
		this.requestCode = requestCode;
		this.requestParam = requestParam;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... sPageNumbers) {
		// The request parameter comes from the constructor rather than from the execute arguments.
		HttpClient.ApiResponse response = ApiRequests.getBeautyConfig(requestParam);
		String resultStr = response.success && response.statusCode == 200 ? response.data : null;
		return StringUtil2.isBlank(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("resultStr", resultStr);
		if (requestCode > -1 && listenerRef != null) {
			// get() returns null once the listener has been garbage-collected, in which case the
			// result is discarded.
			DataCallback listener = listenerRef.get();
			if(listener != null){
				listener.onDataLoaded(requestCode, returnMap);
			}
		}
	}

}
