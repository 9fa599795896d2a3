/*
 * Sends a map of configuration values to the server and parses the reply into SetConfigBean, which
 * adds nothing to BaseBean, for the CommonAsyncTask callback.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.CommonAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.Map;

import org.json.JSONException;

public class SetConfigAsyncTask extends CommonAsyncTask<String, Integer, SetConfigAsyncTask.SetConfigBean> {

	/**
	 * A raw Map that is handed straight to ApiRequests.setConfig.
	 */
	private Map params;

	public SetConfigAsyncTask(Map params,AsyncTaskCallback<SetConfigBean> callback) {
		super(callback);
		this.params = params;
	}


	@Override
	protected SetConfigBean doInBackground(String... strings) throws JSONException {

		// A null map returns null before any network call is made.
		if (params == null) {
			return null;
		}

		ApiResponse apiResponse = ApiRequests.setConfig(params);
		String res = null;
		if (apiResponse.success && apiResponse.code == 200) {
			res = apiResponse.data;
		}

		if (StringUtils2.isEmpty(res)) {
			return null;
		}

		return JsonHelper.parse(res, SetConfigBean.class);
	}


	public static class SetConfigBean extends BaseBean {

	}
}
