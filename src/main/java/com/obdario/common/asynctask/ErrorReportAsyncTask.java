/*
 * Uploads one error record and parses the reply into a BaseBean. doInBackground builds a JSON
 * array holding a single object made from the constructor fields and the current time, sends it as
 * a string, and returns null when the request fails or the body is empty.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.util.DateUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  错误上报
 */
public class ErrorReportAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

	private String errType;
	private String errMsg;
	/**
	 * Optional; only the four-argument constructor sets it.
	 */
	private String errContent;

	public ErrorReportAsyncTask(AsyncTaskCallback<BaseBean> callback, String errType, String errMsg) {
		super(callback);
		this.errType = errType;
		this.errMsg = errMsg;
	}

	public ErrorReportAsyncTask(AsyncTaskCallback<BaseBean> callback,String errType, String errMsg, String errContent) {
		super(callback);
		this.errType = errType;
		this.errMsg = errMsg;
		this.errContent = errContent;
	}

	@Override
	protected BaseBean doInBackground(Void... params) throws JSONException {


		JSONArray jsonArray = new JSONArray();
		JSONObject obj = new JSONObject();
		obj.put("errtype",errType);
		obj.put("errmsg",errMsg);
		// The time is taken when the task runs, not when it is created, formatted as
		// year-month-day hour:minute:second.
		obj.put("errtime", DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
		// When errContent is null or empty the key is left out entirely, so the record carries
		// only three keys.
		if (StringUtils2.isNotEmpty(errContent)) {
			obj.put("errcontent",errContent);
		}
		jsonArray.put(obj);

		ApiResponse apiResponse = ApiRequests.reportErrors(jsonArray.toString());
		String res = null;
		if (apiResponse.success && apiResponse.code == 200) {
			res = apiResponse.data;
		}

		if (StringUtils2.isNotEmpty(res)) {
			BaseBean bean = JsonParser.parse(res, BaseBean.class);
			return bean;
		}
		return null;
	}
}
