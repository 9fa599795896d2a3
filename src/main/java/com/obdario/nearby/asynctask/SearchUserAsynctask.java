/*
 * Looks up a user id by number in the background and reports a three-element result of user id,
 * errno and content. Network failure, a non-200 status, unparsable JSON or a reply without "errno"
 * all give {"0","0",""}. The result reaches the callback under task id 1, but only when that
 * callback is a NearbyFilterActivity.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.view.NearbyFilterActivity;
import com.obdario.control.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索用户数据加载任务
 */
public class SearchUserAsynctask extends AsyncTask<String, Void, String[]> {

	private IAscTaskCallBack iAscTaskCallBack;

	public SearchUserAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected String[] doInBackground(String... params) {
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
				.getUserInfoByUsername(StringUtil.cInt(params[0]));
		if (requestCallBackInfo.RequestStatus) {
			if (requestCallBackInfo.ServerStatusCode == 200) {
				try {
					JSONObject jsonObj = new JSONObject(
							requestCallBackInfo.ServerCallBackInfo);
					if (jsonObj != null && jsonObj.has("errno")) {
						int errno = jsonObj.getInt("errno");
						if (errno == 0) {
							String userid = jsonObj.getString("userid");
							// On errno 0 the result is {userid, "0", ""}.
							return new String[] { userid, "0", "" };
						} else {
							// On an error such as errno 3 the result is {"0", "3", content}, so a
							// user id of "0" marks no match.
							return new String[] { "0", errno + "",
									jsonObj.getString("content") };
						}
					}
				} catch (JSONException e) {
				}
			}
		}
		return new String[] { "0", "0", "" };
	}

	@Override
	protected void onPostExecute(String[] result) {
		// Any other callback type receives nothing.
		if (iAscTaskCallBack != null
				&& iAscTaskCallBack instanceof NearbyFilterActivity) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("result", result);
			iAscTaskCallBack.doAfterAscTask(1, data);
		}
	}
};
