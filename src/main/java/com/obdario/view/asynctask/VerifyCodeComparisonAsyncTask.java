/*
 * Asks the server to compare a verification code in the background and parses the reply into
 * VerifyCodeComparisonBean. All four request values come from the execute arguments, in order.
 * With fewer than four arguments, or a failed, non-200 or blank reply, the callback gets null.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.callback.AscTaskCallback;

import java.io.Serializable;

public class VerifyCodeComparisonAsyncTask extends CallbackAsyncTask<String, Void, VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean> {

	public VerifyCodeComparisonAsyncTask(AscTaskCallback callback) {
		super(callback);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected VerifyCodeComparisonBean doInBackground(String... params) {
		// At least four arguments are needed, and a fifth or later one is ignored.
		if(params.length>3){
			ApiResponse response = ApiRequests.compareVerifyCode(params[0], params[1], params[2], params[3]);
			// Stays null unless the request succeeded with 200, so a failure reaches the blank
			// check below.
			String result =  null;
			if (response.success && response.statusCode == 200) {
				result = response.body;
			}

			if (StringUtil2.isBlank(result)) {
				return null;
			}
			VerifyCodeComparisonBean verifyCodeComparisonBean = GsonHolder.fromJson(result, VerifyCodeComparisonBean.class);
			return verifyCodeComparisonBean;
		}
		return null;
	}

	/**
	 * 验证验证码
	 *
	 */
	public static class VerifyCodeComparisonBean extends BaseBean implements Serializable {
	}
}
