/*
 * Queries the gifts that light up a medal between userId and targetId and delivers the parsed
 * MedalGiftsResult through the TagBeanAsyncTask superclass's callback. doInBackground ignores its
 * Void arguments and builds the request from the fields set at construction. When a bean was
 * parsed and the inherited netResult exists, it also stores the bean there.
 */
package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * Function: 勋章礼物查询结果
 * 
 */
public class MedalGiftsResultTask extends TagBeanAsyncTask<Void, Integer, MedalGiftsResult> {
	private String userId;
	private String targetId;
	private String sessionId;
	private String roomId;

	/**
	 * With this constructor roomId stays null, and it is sent to litUpMedalGifts as null.
	 */
	public MedalGiftsResultTask(String userId, String targetId, AsyncTaskCallback<MedalGiftsResult> callback) {
		super(callback);
		this.userId = userId;
		this.targetId = targetId;
	}

	public MedalGiftsResultTask(String userId, String targetId, String roomId, AsyncTaskCallback<MedalGiftsResult> callback) {
		super(callback);
		this.userId = userId;
		this.targetId = targetId;
		this.roomId = roomId;
	}


	@Override
	protected MedalGiftsResult doInBackground(Void... voids) throws JSONException {
		HttpClient.ApiResponse response = ApiRequests.litUpMedalGifts(userId, targetId, sessionId, roomId);
		String json = null;
		if (response.success && response.statusCode == 200) {
			json = response.body;
		}
		if (StringUtils2.isEmpty(json)) {
			return null;
		}
		MedalGiftsResult resultBean = jsonParser.fromJson(json, MedalGiftsResult.class);

		// A null bean is never stored on netResult, and when netResult itself is null the bean is
		// only returned.
		if (resultBean != null && netResult != null) {
			netResult.setData(resultBean);
		}
		return resultBean;
	}
}
