/*
 * Sends params[0] and params[1] to CallPermission and forwards the raw reply text under "result"
 * to a UserInfoDetailActivity with id 7.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class GetCallPermissionAsynctask extends AsyncTask<String, Void, String>{
	private IAscTaskCallBack iascTaskCallBack = null;
	public GetCallPermissionAsynctask(IAscTaskCallBack iascTaskCallBack){
		this.iascTaskCallBack=iascTaskCallBack;
	}
	@Override
	protected String doInBackground(String... params) {
		// Stays null unless the request succeeds with status 200. In that case it holds the body,
		// which may itself be null, so the receiver sees null both for failure and for an absent
		// body.
		String err=null;
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.CallPermission(params[0],params[1]);
		if(requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
			if(requestCallBackInfo.ServerCallBackInfo==null){
				err=null;
			}else{
				err=requestCallBackInfo.ServerCallBackInfo;
			}
		}
		return err;
	}

	@Override
	protected void onPostExecute(String result) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		// Callbacks of any other type are not called.
		if (iascTaskCallBack != null&&iascTaskCallBack instanceof UserInfoDetailActivity) {
			iascTaskCallBack.doAfterAscTask(7, map);
		}
	}

}
