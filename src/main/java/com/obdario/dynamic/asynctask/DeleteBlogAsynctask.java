/*
 * Deletes one blog entry by id and reports the server reply to the screen that started it.
 * doInBackground turns a failed request, a non-200 status or an empty body into an empty string.
 * onPostExecute puts that string under resultStr and picks the callback code from the callback's
 * concrete type.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.dynamic.view.DynamicActivity;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

public class DeleteBlogAsynctask extends AsyncTask<String, Integer, String> {
	private IAscTaskCallBack iAscTaskCallBack = null;

	public DeleteBlogAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		super();
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		String blogId= params[0];
		
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.deleteBlog(blogId);
		// Only a completed request with status 200 yields the body; otherwise result stays null
		// and the next check turns it into an empty string.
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
		// Code 1 goes to MyBlogActivity and code 2 to DynamicActivity; any other callback type, or
		// no callback, receives nothing.
		if (iAscTaskCallBack != null && iAscTaskCallBack instanceof MyBlogActivity) {
			iAscTaskCallBack.doAfterAscTask(1, map);
		}else if (iAscTaskCallBack != null && iAscTaskCallBack instanceof DynamicActivity) {
			iAscTaskCallBack.doAfterAscTask(2, map);
		}
	}
}
