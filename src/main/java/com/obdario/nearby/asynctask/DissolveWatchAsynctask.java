/*
 * Sends a request to end a watch on the user in params[0] and reports the server's errno and
 * content to the callback. doInBackground stores both values in fields, and onPostExecute reads
 * them, so the fields carry the reply between the two steps.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.OperateJson;
import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 解除守护
 */
public class DissolveWatchAsynctask extends AsyncTask<String, Void, Void> {
	private IAscTaskCallBack iAscTaskCallBack;
	/**
	 * -1 and "" remain when the request fails, the status isn't 200, the body is empty, lacks
	 * "errno", or fails to parse; the callback cannot tell these cases apart.
	 */
	private int errno = -1;
	private String content = "";

	public DissolveWatchAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected Void doInBackground(String... params) {
		String userId = params[0];
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
				.dissolveWatch(userId);
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200) {
			AppLogs.PrintLog("devtag", "解除我对别人的守护返回:" + requestCallBackInfo.ServerCallBackInfo);
			JSONObject docsss;
			try {
				if (!StringUtil
						.stringEmpty(requestCallBackInfo.ServerCallBackInfo)) {

					docsss = OperateJson.ReadJsonString(
							requestCallBackInfo.ServerCallBackInfo, false);
					if (docsss != null && docsss.has("errno")) {
						// errno is set before content is read. A body with "errno" but no
						// "content" therefore leaves errno filled and content "", because
						// getString throws and the empty catch swallows it.
						errno = docsss.getInt("errno");
						content = docsss.getString("content");
					}
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void nulls) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("errno", errno);
		data.put("content", content);
		if (iAscTaskCallBack != null) {
			// Every non-null callback gets id 1 whatever its type, unlike the tasks that check the
			// concrete class.
			iAscTaskCallBack.doAfterAscTask(1, data);
		}
	}
}
