/*
 * Fetches a page of the blog list on a background thread and hands the raw server text to the
 * callback on the UI thread with code 0. The caller passes six string parameters in a fixed order.
 * The getIndex given at construction is echoed back in the result map, so the receiver can match
 * each reply to its request.
 */
package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;

import com.obdario.common.util.StringUtil;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

public class GetBlogListAsynctask extends AsyncTask<String, Integer, String> {
	private IAscTaskCallBack iAscTaskCallBack = null;
	/**
	 * Stays empty when the one-argument constructor is used, so the map then carries an empty
	 * getIndex.
	 */
	private String getIndex = "";

	public GetBlogListAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		super();
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	public GetBlogListAsynctask(IAscTaskCallBack iAscTaskCallBack, String getIndex) {
		super();
		this.iAscTaskCallBack = iAscTaskCallBack;
		this.getIndex = getIndex;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		String userid = params[0];
		String gettype = params[1];
		String andsex = params[2];
		// start and limit arrive as strings and are converted here; params must hold at least six
		// entries or the indexing above fails.
		int start = StringUtil.StringToInt(params[3]);
		int limit = StringUtil.StringToInt(params[4]);
		String timestamp = params[5];

		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestBlogList(userid, gettype, andsex, start, limit, timestamp);
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
			result = requestCallBackInfo.ServerCallBackInfo;
		}
		if (StringUtil.stringEmpty(result)) {
			result = "";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		String resultStr = result;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);
		map.put("getIndex", getIndex);
		if (null != iAscTaskCallBack ) {
			iAscTaskCallBack.doAfterAscTask(0, map);
		}
	}
}
