/*
 * Performs one points-lottery draw for a draw id and user id in the background and parses the
 * result into a PrizeDrawPrizeBean. A non-empty body from a successful 200 response is parsed,
 * then passed to UrlRouter.handle before the bean goes back to the callback. Otherwise null is
 * returned.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;

import org.json.JSONException;

public class PrizeDrawAsyncTask extends BaseAsyncTask<Void, Integer, PrizeDrawPrizeBean> {

	/**
	 * Sent first, ahead of userId, to ApiRequests.drawPointLottery.
	 */
	private String drawId;

	private String userId;

	public PrizeDrawAsyncTask(AsyncTaskCallback<PrizeDrawPrizeBean> callback, String drawId, String userId) {
		super(callback);
		this.drawId = drawId;
		this.userId = userId;
	}

	@Override
	protected PrizeDrawPrizeBean doInBackground(Void... params) throws JSONException {

		ApiResponse response = ApiRequests.drawPointLottery(drawId, userId);

		String result = "";
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}

		if (StringUtils2.isNotEmpty(result)) {
			PrizeDrawPrizeBean prizeDrawPrizeBean = JsonUtils.fromJson(result, PrizeDrawPrizeBean.class);
			UrlRouter.handle(prizeDrawPrizeBean);

			return prizeDrawPrizeBean;
		}
		return null;
	}
}
