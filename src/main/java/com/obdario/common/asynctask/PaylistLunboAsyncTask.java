/*
 * Loads the list of carousel strings for the payment list page and parses the reply into a
 * PaylistLunboBean for the BaseAsyncTask callback.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.List;

import org.json.JSONException;

/**
 *  付费支付轮播图列表
 */
public class PaylistLunboAsyncTask extends BaseAsyncTask<String, Integer, PaylistLunboAsyncTask.PaylistLunboBean> {

	public PaylistLunboAsyncTask(AsyncTaskCallback<PaylistLunboBean> callback) {
		super(callback);
	}

	@Override
	protected PaylistLunboBean doInBackground(String... params) throws JSONException {

		// The string params are ignored; the request takes no arguments.
		ApiResponse apiResponse = ApiRequests.getPayListCarousel();
		String res = null;
		if (apiResponse.success && apiResponse.code == 200) {
			res = apiResponse.data;
		}

		PaylistLunboBean result = null;

		// A failed request or an empty body returns null. Otherwise the Gson result is returned as
		// is, with no errno check made here.
		if (StringUtils2.isEmpty(res)) {
			return null;
		}

		result = new GsonParser().parse(res, PaylistLunboBean.class);

		return result;
	}


	public static class PaylistLunboBean extends BaseBean {
		/**
		 * The carousel entries as strings; this stays null when the reply has no pay_list.
		 */
		private List<String> pay_list;


		public List<String> getPay_list() {
			return pay_list;
		}

		public void setPay_list(List<String> pay_list) {
			this.pay_list = pay_list;
		}
	}
}
