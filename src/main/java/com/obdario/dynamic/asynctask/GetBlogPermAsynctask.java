/*
 * Requests the blog permission data with an empty argument and passes the server text to the
 * callback with code 1 under the key resultStr. A failed request, a non-200 status or an empty
 * body are all reported as an empty string rather than null.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

public class GetBlogPermAsynctask extends AsyncTask<String, Integer, String> {
	private IAscTaskCallBack iAscTaskCallBack = null;

	public GetBlogPermAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		super();
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.getBlogPerm("");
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
		// The code is 1 for any non-null callback, whatever its concrete type.
		if (iAscTaskCallBack != null) {
			iAscTaskCallBack.doAfterAscTask(1, map);
		}
	}
}
