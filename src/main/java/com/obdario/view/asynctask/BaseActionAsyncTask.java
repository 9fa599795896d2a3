/*
 * Sends one request built from the target string and turns its reply into a BaseBean for the
 * callback. Only a successful HTTP 200 response with a non-empty body is parsed. The parsed bean
 * goes to UrlRouter.handle before it is returned, and every other outcome gives null.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseActionAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

	/**
	 * Set once by the constructor and read only in doInBackground.
	 */
	private String target;

	public BaseActionAsyncTask(AsyncTaskCallback<BaseBean> callback, String target) {
		super(callback);
		this.target = target;
	}

	@Override
	protected BaseBean doInBackground(Void... params) throws JSONException {

		ApiResponse response = ApiRequests.getLotteryExchangeUsername(target);

		String result = "";
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}

		if (StringUtils2.isNotEmpty(result)) {
			BaseBean baseBean = JsonUtils.fromJson(result, BaseBean.class);
			UrlRouter.handle(baseBean);

			return baseBean;
		}
		return null;
	}
}
