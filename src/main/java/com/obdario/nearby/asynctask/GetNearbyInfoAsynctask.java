/*
 * Requests a page of nearby users built from nine string parameters and returns the raw reply text
 * to the callback under "resultStr". The caller supplies taskId, which is echoed back unchanged so
 * one callback can tell this task's reply from others it started.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

/** 
 * 获取附近的人信息
 */
public class GetNearbyInfoAsynctask extends AsyncTask<String, Integer, String> {
	
	
	
	private IAscTaskCallBack iAscTaskCallBack=null;
	private int taskId=  0;
	public GetNearbyInfoAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
		this.iAscTaskCallBack = iAscTaskCallBack;
		this.taskId=taskId;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String  nearbyUserInfo = null;
		int moodvalue=0;
		// A StringToInt result of -1 keeps moodvalue at 0; any other result, such as 3 for "3", is
		// used as is.
		if(StringUtil.StringToInt(params[0])!=-1){
			moodvalue=StringUtil.StringToInt(params[0]);
		}
		// params[1] to params[4] are parsed strictly, so a non-numeric longitude, latitude, offset
		// or limit throws. params[8], the gender, is passed first to RequestNearbyUserInfo
		// although it comes last in params.
		Double longitude =Double.parseDouble(params[1]);  //经度
		Double latitude =Double.parseDouble(params[2]);  //纬度
		int offset=Integer.parseInt(params[3]);
		int limit=Integer.parseInt(params[4]);
		String timestamp=params[5];
		String onecity= params[6];
		String avatarstatus=params[7];
		String gender=params[8];
		HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestNearbyUserInfo(gender,moodvalue, longitude, latitude, offset, limit, timestamp,onecity,avatarstatus);
		if(requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {		
			nearbyUserInfo = requestCallBackInfo.ServerCallBackInfo;

		}
		
		// A failed request, or a body that stringEmpty reports as empty, becomes "", so the
		// callback always receives a non-null String.
		if (StringUtil.stringEmpty(nearbyUserInfo)) {
			nearbyUserInfo = "";
		}

		return nearbyUserInfo;
	}
	
	@Override
	protected void onPostExecute(String result) {
		String resultStr = result;
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);
		
		if(iAscTaskCallBack != null){
			iAscTaskCallBack.doAfterAscTask(taskId, map);
		}
		
	}

}
