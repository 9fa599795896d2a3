/*
 * Fetches address data in the background and parses it into an AddressDataBean for the callback. A
 * body is used only when the response succeeded with HTTP 200. A non-empty body is parsed with
 * JsonUtils and passed to UrlRouter.handle before it is returned; any other case returns null.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.view.model.bean.AddressDataBean;

import org.json.JSONException;

public class AddressDataAsyncTask extends BaseAsyncTask<Void, Integer, AddressDataBean> {

	public AddressDataAsyncTask(AsyncTaskCallback<AddressDataBean> callback) {
		super(callback);
	}

	@Override
	protected AddressDataBean doInBackground(Void... params) throws JSONException {

		ApiResponse response = ApiRequests.getLotteryAddress();

		// Stays without content unless the request succeeded with 200, so any failure reaches the
		// null return below.
		String result = "";
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}

		if (StringUtils2.isNotEmpty(result)) {
			AddressDataBean addressDataBean = JsonUtils.fromJson(result, AddressDataBean.class);
			UrlRouter.handle(addressDataBean);
			return addressDataBean;
		}
		return null;
	}
}
