/*
 * Loads the list of chat rooms in the background, saves a non-empty reply in AppData under
 * "chatroomList", and hands the body to the callback with code 1 under the key "resultStr".
 * Failure or an empty body is delivered as "". The arguments are first index, count and the
 * self_modifier flag, all parsed as ints.
 */
package com.obdario.chatroom.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppData;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

//多人包房聊天室资料
public class GetRoomListAsynctask extends AsyncTask<String, Integer, String> {
	private static final String TAG = "GetRoomListAsynctask";
     private IAscTaskCallBack iAscTaskCallBack = null;
     public GetRoomListAsynctask(IAscTaskCallBack iAscTaskCallBack) {
         this.iAscTaskCallBack = iAscTaskCallBack;
     }
     @Override
     protected String doInBackground(String... string) {
         String resultStr = null;
         int getFirst = Integer.parseInt(string[0]);
         int getCount = Integer.parseInt(string[1]);
         int self_modifier = Integer.parseInt(string[2]);
         // The third argument is passed first here. For example, execute("0", "20", "1") becomes
         // getChatRoomList(1, 0, 20).
         HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri.getChatRoomList(self_modifier, getFirst, getCount);
         if (callBackInfo.RequestStatus && callBackInfo.ServerStatusCode == 200) {
             resultStr = callBackInfo.ServerCallBackInfo;
         }
         // An empty string lets callers tell failure apart without a null check, and keeps a
         // failed fetch from overwriting the stored list.
         if(StringUtil.stringEmpty(resultStr)) {
        	 resultStr = "";
         } else {
        	 AppData.setStringData("chatroomList", resultStr);
         }
         return resultStr;
     }
     
     @Override
	protected void onPostExecute(String result) {
		// doInBackground never returns null, so the null guard only matters if a caller passes
		// null directly.
		AppLogs.PrintLog(TAG, result == null ? "" : result);
		String resultStr = result;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);// 返回信息
		if (iAscTaskCallBack != null) {
			// Code 1 identifies this result to a callback that also receives other tasks' results.
			iAscTaskCallBack.doAfterAscTask(1, map);
		}
	}
}
