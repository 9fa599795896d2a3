/*
 * Fetches a chat room's message history off the main thread and passes the body to a callback. The
 * string arguments come in the order type, room id, lid and count. The first, third and fourth
 * must parse as ints or the task throws NumberFormatException. A non-empty reply is also saved in
 * AppData, and a failed or empty reply is delivered as "".
 */
package com.obdario.chatroom.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppData;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

public class GetChatRoomHistoryMessageListAsynctask extends AsyncTask<String, Integer, String> {
     private IAscTaskCallBack iAscTaskCallBack = null;
     public GetChatRoomHistoryMessageListAsynctask(IAscTaskCallBack iAscTaskCallBack) {
         this.iAscTaskCallBack = iAscTaskCallBack;
     }
     @Override
     protected String doInBackground(String... string) {
         String resultStr = null;
         int type = Integer.parseInt(string[0]);
         String roomid = string[1];
         int lid = Integer.parseInt(string[2]);
         int getCount = Integer.parseInt(string[3]);
         HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri.getChatRoomHistoryMessageList(type,roomid, lid, getCount);
         // Success needs both a completed request and status 200; anything else leaves resultStr
         // null, which the next check turns into "".
         if (callBackInfo.RequestStatus && callBackInfo.ServerStatusCode == 200) {
             resultStr = callBackInfo.ServerCallBackInfo;
         }
         if(StringUtil.stringEmpty(resultStr)) {
        	 resultStr = "";
         } else {
        	 // GetRoomListAsynctask writes the same "chatroomList" key, so whichever of the two
        	 // finishes last leaves its body stored there.
        	 AppData.setStringData("chatroomList", resultStr);
         }
         return resultStr;
     }
     
     @Override
	protected void onPostExecute(String result) {
		String resultStr = result;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);// 返回信息
		if (iAscTaskCallBack != null) {
			// The code 2000 sets this result apart from the room list (1) and room users (1000)
			// tasks when they share one callback.
			iAscTaskCallBack.doAfterAscTask(2000, map);
		}
	}
}
