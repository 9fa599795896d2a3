/*
 * Fetches the init configuration, parses it into the nested InitConfBean, and saves its
 * open_shanyan value to preferences before returning the bean to the AscTaskCallback held by
 * CallbackAsyncTask.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.io.Serializable;

public class InitConfAsyncTaskNew extends CallbackAsyncTask<String, Integer, InitConfAsyncTaskNew.InitConfBean> {

	public InitConfAsyncTaskNew(AscTaskCallback callback) {
		super(callback);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected InitConfBean doInBackground(String... strings) {

		InitConfBean result = null;

		ApiResponse apiResponse = ApiRequests.getInitConf();
		String res = null;
		if (apiResponse.success && apiResponse.code == 200) {
			res = apiResponse.data;
		}

		// A failed request or a blank body returns null without touching the saved open_shanyan
		// value.
		if (StringUtil2.isBlank(res)) {
			return null;
		}


		// A parsed bean with data stores open_shanyan, turning null into an empty string, while a
		// null bean or missing data stores "0". For example, a reply whose data lacks open_shanyan
		// saves "" rather than "0".
		result = new GsonParser().parse(res, InitConfAsyncTaskNew.InitConfBean.class);
		if (result != null && result.getData() != null) {
			PreferenceUtils.saveString("open_shanyan", StringUtil2.nullToEmpty(result.getData().getOpen_shanyan()));
		} else {
			PreferenceUtils.saveString("open_shanyan", "0");
		}
		return result;
	}

	/**
	 * Reply shape: the BaseBean fields plus a data object that holds only open_shanyan.
	 */
	public static class InitConfBean extends BaseBean implements Serializable {
		private DataBean data;

		public DataBean getData() {
			return data;
		}

		public void setData(DataBean data) {
			this.data = data;
		}

		public static class DataBean implements Serializable {
			private String open_shanyan;

			public String getOpen_shanyan() {
				return open_shanyan;
			}

			public void setOpen_shanyan(String open_shanyan) {
				this.open_shanyan = open_shanyan;
			}
		}
	}

}
