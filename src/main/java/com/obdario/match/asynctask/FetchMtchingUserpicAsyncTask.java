/*
 * Requests a queue of users whose avatars the matching page cycles through. On errno 0 it stores
 * params.fm_channel in AppData and turns each queue entry into a UserInfo holding only userid and
 * avatar. onPostExecute hands the list, under key "users" and id 1, only to a
 * BoyStartMatchActivity or GirlOnlineAcitivity callback.
 */
package com.obdario.match.asynctask;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obdario.control.init.AppData;
import com.obdario.control.tools.AppLogs;
import com.obdario.match.activity.BoyStartMatchActivity;
import com.obdario.match.activity.GirlOnlineAcitivity;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: FetchMtchingUserpicAsyncTask
 * </p>
 * <p>
 * Description: 获取匹配页面连续播放的图片
 * </p>
 */
public class FetchMtchingUserpicAsyncTask extends AsyncTask<Void, Integer, List<UserInfo>> {

	// 全局对象声明
	private IAscTaskCallBack iAscTaskCallBack;

	public FetchMtchingUserpicAsyncTask(IAscTaskCallBack callBack) {
		iAscTaskCallBack = callBack;
	}

	@Override
	protected List<UserInfo> doInBackground(Void... arg0) {

		List<UserInfo> users = new ArrayList<UserInfo>();
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.getRandomMatchingPic();
		if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {

			try {
				JSONObject jsonObj = JSONObject.parseObject(requestCallBackInfo.ServerCallBackInfo);

				int result = (Integer) jsonObj.get("errno");
				// Any errno other than 0 skips parsing, so the empty list from the end of the
				// method is delivered.
				if (result == 0) {

					// 保存返回的fm_channel
					AppData.setStringData("fm_channel",
							jsonObj.getJSONObject("params").getString("fm_channel"));
					JSONArray ja = jsonObj.getJSONArray("queue");
					for (int j = 0; j < ja.size(); j++) {
						// Every queue element must be a JSON object. For a queue of three entries
						// the loop runs j = 0, 1, 2 and adds three users in server order.
						JSONObject jsonObjx = (JSONObject) ja.get(j);
						String userid = jsonObjx.getString("userid");
						String avatar = jsonObjx.getString("avatar");
						UserInfo ui = new UserInfo();
						ui.setAvatar(avatar);
						ui.setUserid(userid);
						users.add(ui);
					}
					return users;
				}

			} catch (JSONException e) {
				// After a JSONException the method falls through to the final return. Users added
				// before the error stay in the list, so a partial list can reach the callback.
				AppLogs.PrintException(e);
			}
		}

		// Every failure path returns the list created at the start, never null, so callers can
		// iterate without a null check.
		return users;

	}

	@Override
	protected void onPostExecute(List<UserInfo> users) {

		if (iAscTaskCallBack != null) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("users", users);
			// A callback of any other type gets nothing, even though the request has already run.
			if(iAscTaskCallBack instanceof BoyStartMatchActivity){
				iAscTaskCallBack.doAfterAscTask(1, data);
			}
			if(iAscTaskCallBack instanceof GirlOnlineAcitivity){
				iAscTaskCallBack.doAfterAscTask(1, data);
			}
		}

	}

}
