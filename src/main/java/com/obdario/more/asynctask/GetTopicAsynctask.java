/*
 * Fetches hot topics with no input and parses the reply into a list of strings with
 * parseHotTopics. The list is passed under "result" to the callback with the caller's task id. A
 * failed request, a status other than 200 or a null body yields an empty list.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: GetTopicAsynctask
 * @Description: 请求热门话题
 */
public class GetTopicAsynctask extends AsyncTask<Void, Void, List<String>> {

	private IAscTaskCallBack iAscTaskCallBack ;
	/**
	 * The default 8 is always replaced by the constructor argument.
	 */
	private int taskId = 8;
	public GetTopicAsynctask(IAscTaskCallBack iAscTaskCallBack,int taskId) {
		this.iAscTaskCallBack = iAscTaskCallBack;
		this.taskId = taskId;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		// The empty default means that on failure the callback still gets a list object, with size
		// 0.
		List<String> result = new ArrayList<String>();
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
				.RequestHotTopics();
		if (requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200
				&& requestCallBackInfo.ServerCallBackInfo != null) {
			ParseServerInfo parseServerInfo = new ParseServerInfo();
			// The parsed list replaces the empty default.
			result = parseServerInfo.parseHotTopics(requestCallBackInfo.ServerCallBackInfo);
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<String> result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		// With a null callback the topics are fetched but never delivered.
		if (iAscTaskCallBack != null) {
			iAscTaskCallBack.doAfterAscTask(taskId, map);
		}
	}
}
