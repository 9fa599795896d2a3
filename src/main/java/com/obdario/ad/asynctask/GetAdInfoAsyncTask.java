/*
 * Fetches full-screen ad info for one ad id in the background, saves it to the current user's
 * database and hands it to a callback. doInBackground requests the ad. If the request succeeds
 * with HTTP 200 and the JSON errno is 0, it copies url, duration and content into fields and
 * updates the matching adinfo row through AdInfoDao. onPostExecute packs the result code and those
 * fields into a map for the callback, tagged with MainTabActivity.ASYCN_GET_AD_INFO, so the fields
 * carry the state between the two steps.
 */
package com.obdario.ad.asynctask;

import com.obdario.ad.dao.AdInfoDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.view.activity.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全屏广告信息
 * 
 */
public class GetAdInfoAsyncTask extends AsyncTask<String, Integer, Integer> {

	private IAscTaskCallBack iAscTaskCallBack;
	private String id = "";
	private String url = "";
	private String duration = "";
	private String type = "";

	private String content = "";

	public GetAdInfoAsyncTask(IAscTaskCallBack callBack) {
		this.iAscTaskCallBack = callBack;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The result stays -1 for a failed request, a non-200 status, a missing or nonzero errno,
		// or a JSON error; only success sets it to 0.
		Integer result = -1;

		id = params[0];
		HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri
				.getAdInfo(params[0]);
		JSONObject jsonObj = null;
		if (callBackInfo.RequestStatus
				&& callBackInfo.ServerStatusCode == 200) {
			// A JSON error part way leaves the earlier fields set (for example url filled but
			// duration still empty), and the row is not updated.
			try {
				jsonObj = new JSONObject(callBackInfo.ServerCallBackInfo);
				if (jsonObj.has("errno") && jsonObj.getInt("errno") == 0) {

					AdInfoDao adInfoDao = new AdInfoDao(DBManager.getInstant()
							.getUserDb(ApplicationBase.userInfo.getUserid()),
							ApplicationBase.ctx);

					result = jsonObj.getInt("errno");
					url = jsonObj.getString("url");
					duration = jsonObj.getString("duration");
					// The stored type is always "1", whatever the server sent.
					type = "1";
					content = jsonObj.getString("content");

					adInfoDao.modifyAdinfoById(params[0], url, duration, type,
							content);
				}
			} catch (JSONException e) {
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultCode", result);
		resultMap.put("url", url);
		resultMap.put("duration", duration);
		resultMap.put("id", id);
		resultMap.put("type", type);
		resultMap.put("content", content);

		if (iAscTaskCallBack != null) {
			iAscTaskCallBack.doAfterAscTask(
					MainTabActivity.ASYCN_GET_AD_INFO, resultMap);
		}
	}

}
