/*
 * Wraps the registration, login and password-recovery requests, each as a static call that returns
 * an EventArges. All four follow the same steps: the event starts with sender false, and an HTTP
 * 200 reply is parsed with ExplainRequestInfo. The parsed message becomes the event text, and
 * sender turns true only when the result value is 0. When the transport fails or the status is not
 * 200, the raw callback info string is the message.
 */
package com.obdario.model.net.entry;

import com.obdario.control.CallBack.EventArges;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;

public class RegisterHelper {
	
	/**
	 * Asks the server to send a verification code to the number for the given SMS and code types.
	 */
	public static EventArges RequestregistetInfo(String areacode,String mobile,String smstype,String codetype)
	{
		EventArges event=new EventArges(false);			
		HttpNet.RequestCallBackInfo callBackinfo=HttpInterfaceUri.Requestverifycode(areacode,mobile,smstype,codetype);
		if(callBackinfo.RequestStatus&&callBackinfo.ServerStatusCode==200)
		{				
			HttpNet.ExplainRequestInfo exInfo=HttpNet.ExplainRequestInfo.Explain(callBackinfo.ServerCallBackInfo,0);
			event.setEventAges(exInfo.m_msg);
			if(exInfo.m_resultValue==0)	{
				String info=exInfo.m_msg;
				event.setEventAges(info);
				event.setSender(true);
			}else event.setEventAges(exInfo.m_msg);				
		}else event.setEventAges(callBackinfo.ServerCallBackInfo);		
		return event;
	}
	
	
	/**
	 * Sends the number with its verification code to register or log in.
	 */
	public static EventArges RequestregistetLogin(String areacode,String mobile,String verifycode)
	{
		EventArges event=new EventArges(false);
		HttpNet.RequestCallBackInfo callBackinfo=HttpInterfaceUri.Requestregistet(areacode, mobile,verifycode);
		if(callBackinfo.RequestStatus&&callBackinfo.ServerStatusCode==200)
		{				
			HttpNet.ExplainRequestInfo exInfo=HttpNet.ExplainRequestInfo.Explain(callBackinfo.ServerCallBackInfo,0);
			event.setEventAges(exInfo.m_msg);
			if(exInfo.m_resultValue==0)	{
				String info=exInfo.m_msg;
				event.setEventAges(info);
				event.setSender(true);
			}else event.setEventAges(exInfo.m_msg);				
		}else event.setEventAges(callBackinfo.ServerCallBackInfo);		
		return event;
	}
	
	/**
	 * Checks the number with the server; success is reported only when the result value is 0.
	 */
	public static EventArges RequestcheckUsername(String areacode,String mobile)
	{
		EventArges event=new EventArges(false);
		HttpNet.RequestCallBackInfo callBackinfo=HttpInterfaceUri.Requestusernumber(areacode, mobile);
		if(callBackinfo.RequestStatus&&callBackinfo.ServerStatusCode==200)
		{				
			HttpNet.ExplainRequestInfo exInfo=HttpNet.ExplainRequestInfo.Explain(callBackinfo.ServerCallBackInfo,0);
			event.setEventAges(exInfo.m_msg);
			if(exInfo.m_resultValue==0)	{
				String info=exInfo.m_msg;
				event.setEventAges(info);
				event.setSender(true);
			}else event.setEventAges(exInfo.m_msg);				
		}else event.setEventAges(callBackinfo.ServerCallBackInfo);		
		return event;
	}
	
	/**
	 * Resets the password with the number, the verification code and the new password.
	 */
	public static EventArges RequestFindPwd(String areacode,String mobile,String verifycode,String password)
	{
		EventArges event=new EventArges(false);
		HttpNet.RequestCallBackInfo callBackinfo=HttpInterfaceUri.RequestFindPwd(areacode, mobile, verifycode, password);
		if(callBackinfo.RequestStatus&&callBackinfo.ServerStatusCode==200)
		{				
			HttpNet.ExplainRequestInfo exInfo=HttpNet.ExplainRequestInfo.Explain(callBackinfo.ServerCallBackInfo,0);
			event.setEventAges(exInfo.m_msg);
			if(exInfo.m_resultValue==0)	{
				String info=exInfo.m_msg;
				event.setEventAges(info);
				event.setSender(true);
			}else event.setEventAges(exInfo.m_msg);				
		}else event.setEventAges(callBackinfo.ServerCallBackInfo);
		
		return event;
	}
	
	
	
	
}
