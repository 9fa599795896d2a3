/*
 * Submits a new mobile number with its verification code in the background and parses the reply
 * into a ChangeMobileBean. It runs on TagBeanAsyncTask rather than BaseAsyncTask. The body is kept
 * only for a successful 200 response, and a null or empty body returns null before any parsing.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.view.model.bean.ChangeMobileBean;

import org.json.JSONException;

public class ChangeMobileAsyncTask extends TagBeanAsyncTask<Void, Integer, ChangeMobileBean> {

	/**
	 * Both values are fixed at construction, and doInBackground ignores its own arguments.
	 */
	private String mobile;
	private String verifyCode;

	public ChangeMobileAsyncTask(AsyncTaskCallback<ChangeMobileBean> callback, String mobile, String verifyCode) {
		super(callback);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
	}

	@Override
	protected ChangeMobileBean doInBackground(Void... url) throws JSONException {
		ApiResponse response = ApiRequests.changeMobile(mobile, verifyCode);

		String result = null;
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}

		if (StringUtils2.isEmpty(result)) {
			return null;
		}
		return JsonUtils.fromJson(result, ChangeMobileBean.class);
	}
}
