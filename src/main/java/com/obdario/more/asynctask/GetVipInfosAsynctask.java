/*
 * Fetches VIP info and caches the raw reply text under "VIP_INFOS" through SharePreferenceHelp
 * when the reply parses as JSON with "errno" 0. The boolean outcome goes to the callback under
 * "suc" with the fixed id 1. A missing "errno", a nonzero "errno", unparsable JSON, a status other
 * than 200, or a null or empty body all report false and leave the cache unchanged.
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
 * @ClassName: GetVipInfosAsynctask
 * @Description: 获得VIP信息
 */
public class GetVipInfosAsynctask extends AsyncTask<Void, Void, Boolean> {

	private IAscTaskCallBack iAscTaskCallBack;
	public GetVipInfosAsynctask(IAscTaskCallBack iAscTaskCallBack) {
		this.iAscTaskCallBack = iAscTaskCallBack;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// Set to true only after the cache write.
		boolean suc = false;
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestVipInfos();
		if(requestCallBackInfo.RequestStatus
				&& requestCallBackInfo.ServerStatusCode == 200
				&& null != requestCallBackInfo.ServerCallBackInfo && !StringUtil.stringEmpty(requestCallBackInfo.ServerCallBackInfo)){//请求成功
			AppLogs.PrintLog("zhaopei","VIP信息"+requestCallBackInfo.ServerCallBackInfo);

			try {
				JSONObject jsonObj = new JSONObject(requestCallBackInfo.ServerCallBackInfo);
				// A reply lacking "errno" is treated as failure even if it is otherwise well
				// formed.
				if (null != jsonObj && jsonObj.has("errno")){
					int errno = jsonObj.getInt("errno");
					if (errno != 0){

					}else{
						//写入预存SP中
						SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("VIP_INFOS", requestCallBackInfo.ServerCallBackInfo);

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
			// GetPrivilegeInfosAsynctask also uses id 1, so callbacks must separate the two by
			// other means.
			iAscTaskCallBack.doAfterAscTask(1, map);
		}
	}
}
