/*
 * Holds two small friend utilities: one gives the uppercase first pinyin letter of a text, and the
 * other sends a request to set a friend's remark name. The request's HTTP and server results are
 * folded into an EventArges, with a success flag as sender and a message to show.
 */
package com.obdario.model.net.entry;

import com.obdario.R;
import com.obdario.control.CallBack.EventArges;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ToPY;
import com.obdario.control.util.Function;
import com.obdario.control.util.StringUtil;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.common.util.OperateJson;

import org.json.JSONObject;

public class FriendHelper {
	
	public static ToPY toPY=null;
	
	/**
	 * One ToPY instance is created on first use and shared; the result is the first character of
	 * the first pinyin, upper-cased.
	 */
	public static String getPY(String text)
	{
		if(toPY==null) toPY=new ToPY();
		return toPY.getFirstPY(text).toUpperCase().substring(0, 1);
		
	}
	
	/**
	 * Sender is true only for HTTP 200 with errno 0; otherwise it is false. The server's content
	 * text, or the network-response resource string, becomes the message. If parsing throws, the
	 * exception is logged and the method sets neither field.
	 */
	public static EventArges editNoteName(long userid, String nikiname)
	{
		EventArges arges=new EventArges();
		HttpNet.RequestCallBackInfo info=HttpInterfaceUri.RequestFriendremark(userid, nikiname);
		if(info.RequestStatus&&info.ServerStatusCode==200){
			try
			{
				String result=info.ServerCallBackInfo;
				if(!StringUtil.StringEmpty(result))
				{
					JSONObject docsss=OperateJson.ReadJsonString(result, false);
					int errno=OperateJson.getInt(docsss, "errno", -1);
					if(errno==0)arges.setSender(true);
					else arges.setSender(false);
					arges.setEventAges(OperateJson.getString(docsss,"content"));					
				}else{
					arges.setSender(false);
					arges.setEventAges(Function.GetResourcesString(R.string.http_network_response));
				}
			}catch(Exception e)
			{
				AppLogs.PrintException(e);
			}
		}else{
			arges.setSender(false);
			arges.setEventAges(Function.GetResourcesString(R.string.http_network_response));
		}
		return arges;
	}
}
