/*
 * Fetches privilege info from the server and caches the raw reply text in shared preferences under
 * "PRIVILEGE_INFOS", but only when the reply parses as JSON and its "errno" is 0. doInBackground
 * returns whether that caching happened, and onPostExecute wraps the flag under "suc" and hands it
 * to the callback with the fixed id 1.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetPrivilegeInfosAsynctask
 * @Description: 获得特权信息
 */
public class GetPrivilegeInfosAsynctask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * The callback is held strongly and may be null, in which case the result is dropped.
	 */
	private IAscTaskCallBack iAscTaskCallBack;
	public GetPrivilegeInfosAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// Stays false on every failing path: transport failure, a status other than 200, a null or
		// empty body, unparsable JSON, a missing "errno", or a nonzero "errno".
		boolean suc = false;
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestPrivilegeInfos();
		if(requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200
				&& null != requestCallBackInfo.ServerCallBackInfo && !StringUtil.stringEmpty(requestCallBackInfo.ServerCallBackInfo)){//请求成功
			AppLogs.PrintLog("zhaopei","privs信息"+requestCallBackInfo.ServerCallBackInfo);

			try {
				JSONObject jsonObj = new JSONObject(requestCallBackInfo.ServerCallBackInfo);
				// A valid JSON reply without an "errno" key is not cached and leaves suc false.
				if (null != jsonObj && jsonObj.has("errno")){
					// A non-numeric "errno" makes getInt throw JSONException, which lands in the
					// catch and leaves suc false.
					int errno = jsonObj.getInt("errno");
					if (errno != 0){

					}else{
						//写入预存SP中
						SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("PRIVILEGE_INFOS", requestCallBackInfo.ServerCallBackInfo);

						suc = true;
					}
				}

			}catch (JSONException e){

			}
		}
		return suc;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("suc", result);
		if (iAscTaskCallBack != null) {
			// Id 1 is also what GetVipInfosAsynctask sends, so a callback running both cannot tell
			// them apart by id alone.
			iAscTaskCallBack.doAfterAscTask(1, map);
		}
	}
}
