/*
 * Fetches a gift list for a scene, sending the userId given at construction, caches the raw JSON
 * in the logged-in user's AfterConfigStore, and returns it to the callback with what code 14.
 * Unlike NobleGiftListTask, this request carries a real user id. A blank or failed response
 * returns an empty string and leaves the cache untouched.
 */
package com.obdario.live.task;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 读取礼物列表
 * 
 */
public class SpecialGiftListTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private DataCallback callback = null;
	private String scene;
	private boolean flag = false;
	private String userId;
	public SpecialGiftListTask(String userId, Context context, DataCallback callback, String scene) {
		this.callback = callback;
		this.context = context;
		this.scene = scene;
		this.userId = userId;
	}

	public SpecialGiftListTask(String userId, Context context, DataCallback callback, String scene, boolean bl) {
		this.callback = callback;
		this.context = context;
		this.scene = scene;
		this.flag = bl;
		this.userId = userId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// params must hold a type, a room id and a host user id, and the type is converted with
		// StringUtil2.parseIntOrZero.
		int type = StringUtil2.parseIntOrZero(params[0]);
		String roomId = params[1];
		String hostUserId = params[2];

		HttpClient.ApiResponse response = ApiRequests.getGiftList(scene, type, roomId, hostUserId, flag, giftType, userId);
		String json = null;
		if (response.success && response.statusCode == 200) {
			json = response.body;
		}
		if (StringUtil2.isBlank(json)) {
			return "";
		}
		// A giftType of "marry_live" or "return_gift" overrides the scene in the cache key. So
		// giftType "return_gift" writes KEY_LIVE_SPECIAL_GIFT_LIST_CACHE_return_gift whatever the
		// scene is, and otherwise the scene is used.
		String realScene=scene;
		if ("marry_live".equals(giftType)){
			realScene="marry_live";
		}else if ("return_gift".equals(giftType)){
			realScene="return_gift";
		}
		// The store is chosen by the session's user id, not by the userId field sent in the
		// request.
		AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).putString("KEY_LIVE_SPECIAL_GIFT_LIST_CACHE_"+realScene, json);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", result);
		if (callback != null) {
			callback.onDataLoaded(14, map);
		}
	}
	/**
	 * Null unless the constructor taking a String giftType is used, and it is passed to
	 * getGiftList as it is.
	 */
	private String giftType;
	public SpecialGiftListTask(String userId, Context context, DataCallback callback, String scene, String giftType){
		this.callback = callback;
		this.context = context;
		this.scene = scene;
		this.giftType = giftType;
		this.userId = userId;
	}
}
