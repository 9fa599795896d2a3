/*
 * Loads the points-lottery home data for a user in the background and parses it into a
 * PointsDrawHomeBean. The body is used only on a successful 200 response. A non-empty body is
 * parsed and returned straight away with no UrlRouter step, and anything else returns null.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.view.model.bean.PointsDrawHomeBean;

import org.json.JSONException;

public class PointsDrawHomeAsyncTask extends BaseAsyncTask<Void, Integer, PointsDrawHomeBean> {

	private String userId;

	public PointsDrawHomeAsyncTask(AsyncTaskCallback<PointsDrawHomeBean> callback, String userId) {
		super(callback);
		this.userId = userId;
	}

	@Override
	protected PointsDrawHomeBean doInBackground(Void... params) throws JSONException {

		ApiResponse response = ApiRequests.getPointLottery(userId);

		String result = "";
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}

		if (StringUtils2.isNotEmpty(result)) {
			return JsonUtils.fromJson(result, PointsDrawHomeBean.class);
		}
		return null;
	}
}
