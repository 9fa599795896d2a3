/*
 * Reports a tag key and value through ApiRequests.reportCdnHost on a background thread and parses
 * the reply into a CommonTagBean for the callback held by BaseAsyncTask. A failed request or an
 * empty body yields null.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagAsyncTask extends BaseAsyncTask<Void, Integer, CommonTagBean> {

	private String tagKey;
	private String tagValue;


	public CommonTagAsyncTask(AsyncTaskCallback<CommonTagBean> callback, String tagKey, String tagValue) {
		super(callback);
		this.tagKey = tagKey;
		this.tagValue = tagValue;
	}


	@Override
	protected CommonTagBean doInBackground(Void... params) throws JSONException {

		ApiResponse apiResponse = ApiRequests.reportCdnHost(tagKey,tagValue);
		String res = null;
		if (apiResponse.success && apiResponse.code == 200) {
			res = apiResponse.data;
		}

		// Only a response marked successful with code 200 and a non-empty body is parsed.
		if (StringUtils2.isNotEmpty(res)) {
			CommonTagBean bean = JsonParser.parse(res, CommonTagBean.class);
			return bean;
		}
		return null;
	}
}
