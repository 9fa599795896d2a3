/*
 * Requests the member list of one room, given as the only argument, in the background. It logs the
 * request status and returns the body on status 200, or "" otherwise. Unlike the room list task,
 * nothing is saved to AppData. The callback receives the body under "resultStr" with code 1000.
 */
package com.obdario.chatroom.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

//多人包房聊天室用户列表
public class GetRoomUsersAsynctask extends AsyncTask<String, Integer, String> {
	private static final String TAG = "GetRoomUsersAsynctask";
     private IAscTaskCallBack iAscTaskCallBack = null;
     public GetRoomUsersAsynctask(IAscTaskCallBack iAscTaskCallBack) {
         this.iAscTaskCallBack = iAscTaskCallBack;
     }
     @Override
     protected String doInBackground(String... string) {
         String resultStr = null;
         String room_id = string[0];
         HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri.getChatRoomUsers(room_id);
         // The two values are joined with no separator, so a log line reads like
         // "RequestStatus:truestatusCode:200".
         AppLogs.PrintLog("Orin","RequestStatus:"+callBackInfo.RequestStatus+"statusCode:"+callBackInfo.ServerStatusCode);
         if (callBackInfo.RequestStatus && callBackInfo.ServerStatusCode == 200) {
             resultStr = callBackInfo.ServerCallBackInfo;
         }
         // Turns both a failed request and an empty body into "".
         if(StringUtil.stringEmpty(resultStr)) {
        	 resultStr = "";
         }
         return resultStr;
     }
     
     @Override
	protected void onPostExecute(String result) {
		AppLogs.PrintLog(TAG, result == null ? "" : result);
		String resultStr = result;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);// 返回信息
		if (iAscTaskCallBack != null) {
			// The code 1000 tells the shared callback that this map holds room users.
			iAscTaskCallBack.doAfterAscTask(1000, map);
		}
	}
}
