/*
 * Loads the data for the change-mobile page in the background and parses it into a
 * MobileIdentityPageResult. The body is kept only on a successful 200 response. A null or empty
 * body returns null to the callback instead of being parsed.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.view.model.bean.MobileIdentityPageResult;

import org.json.JSONException;

public class MobileIdentityPageAsyncTask extends TagBeanAsyncTask<Void, Integer, MobileIdentityPageResult> {

	public MobileIdentityPageAsyncTask(AsyncTaskCallback<MobileIdentityPageResult> callback) {
		super(callback);
	}

	@Override
	protected MobileIdentityPageResult doInBackground(Void... params) throws JSONException {

		ApiResponse response = ApiRequests.getChangeMobilePage();

		// Stays null on failure, which the emptiness check below turns into a null result.
		String result = null;
		if (response.success && response.statusCode == 200) {
			result = response.body;
		}

		if (StringUtils2.isEmpty(result)) {
			return null;
		}
		return JsonUtils.fromJson(result, MobileIdentityPageResult.class);
	}
}
