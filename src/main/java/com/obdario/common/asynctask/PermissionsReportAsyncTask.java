/*
 * Reports one permission's status, together with device model, OS version and app version, and
 * parses the reply into PermissionsReportBean for the BaseAsyncTask callback.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 *  权限上报
 */
public class PermissionsReportAsyncTask extends BaseAsyncTask<String, Integer, PermissionsReportAsyncTask.PermissionsReportBean> {


	private String permissionName;
	private String permissionStatus;
	private String deviceModel;
	private String osVersion;
	private String appVersion;


	/**
	 * All five values are captured here and sent unchanged; the varargs passed to execute are not
	 * read.
	 */
	public PermissionsReportAsyncTask(AsyncTaskCallback<PermissionsReportBean> callback,String permissionName, String permissionStatus, String deviceModel, String osVersion, String appVersion) {
		super(callback);
		this.permissionName = permissionName;
		this.permissionStatus = permissionStatus;
		this.deviceModel = deviceModel;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
	}

	@Override
	protected PermissionsReportBean doInBackground(String... strings) throws JSONException {

		ApiResponse apiResponse = ApiRequests.reportPermissions(permissionName,permissionStatus,deviceModel,osVersion,appVersion);
		String res = null;
		if (apiResponse.success && apiResponse.code == 200) {
			res = apiResponse.data;
		}

		PermissionsReportBean result = null;

		// Only a response marked successful with code 200 and a non-empty body is parsed;
		// otherwise the callback gets null.
		if (StringUtils2.isEmpty(res)) {
			return null;
		}

		result = new GsonParser().parse(res, PermissionsReportBean.class);
		return result;
	}

	/**
	 * Adds no fields, so only what BaseBean declares is read from the reply.
	 */
	public static class PermissionsReportBean extends BaseBean {

	}
}
