/*
 * Loads a medal's details and its gift list, keeps the medal fields in instance state during
 * doInBackground, and hands everything to one of four known screens in onPostExecute. The
 * background step returns the "gifts" array as a JSON string only when errno is 0. In every other
 * case it returns an empty string, while errno, name, image and id keep whatever was parsed before
 * the failure.
 */
package com.obdario.live.task;

import android.content.Context;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取勋章信息及礼物列表
 * 
 */
@Deprecated
public class MedalInfoTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private DataCallback callback = null;
	private String sumGold = "";
	private String medalName = "";
	private String medalId = "";
	private String medalImage = "";
	/**
	 * -1 means no errno was read from the reply, and it is what onPostExecute reports after a
	 * failed or blank request.
	 */
	private int errno = -1;

	public MedalInfoTask(Context context, DataCallback callback) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Requires four params, which are sent in order to litUpMedalGifts.
		HttpClient.ApiResponse response = ApiRequests.litUpMedalGifts(params[0], params[1], params[2], params[3]);
		String json = null;
		if (response.success && response.statusCode == 200) {
			json = response.body;
		}
		if (StringUtil2.isBlank(json)) {
			return "";
		}
		JSONObject resObject = JsonUtils.parseJsonObject(json,false);
		if (resObject != null) {
			errno = -1;
			if (resObject.has("errno")) {
				try {
					// errno is read before the medal object, so a missing "medal" field or missing
					// medal string raises a JSONException that leaves errno set and returns an
					// empty result. For example, errno 0 with no "gifts" array reports errno 0
					// alongside an empty result.
					errno = resObject.getInt("errno");
					JSONObject medaJsonObject = resObject.getJSONObject("medal");
					medalName = medaJsonObject.getString("name");
					medalImage = medaJsonObject.getString("image");
					medalId = medaJsonObject.getString("id");
					if (errno == 0) {
						sumGold = resObject.getString("sumgold");
						JSONArray jsonArray = resObject.getJSONArray("gifts");
						return jsonArray.toString();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<>();
		map.put("errno", errno);
		map.put("name", medalName);
		map.put("image", medalImage);
		map.put("id", medalId);
		map.put("sumgold", sumGold);
		map.put("result", result);
		// Dispatch goes by the callback's concrete class. ContentFragment gets
		// ContentFragment.giftMessageWhat, both medal-list activities get 12, and
		// PrivateContentFragment gets PrivateContentFragment.defaultHeight. Any other callback is
		// not notified.
		if (callback != null && (callback instanceof ContentFragment)) {
			callback.onDataLoaded(ContentFragment.giftMessageWhat, map);
		} else if (callback != null && (callback instanceof GetMedalListActivity)) {
			callback.onDataLoaded(12, map);
		} else if (callback != null && (callback instanceof GetMedalListNewActivity)) {
			callback.onDataLoaded(12, map);
		} else if (callback != null && (callback instanceof PrivateContentFragment)) {
			callback.onDataLoaded(PrivateContentFragment.defaultHeight, map);
		}
	}
}
