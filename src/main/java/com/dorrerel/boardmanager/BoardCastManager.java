/*
 * Turns call, login, network and SIP message events into in-app broadcasts on the fixed action
 * strings in BoardConstants. Each static method builds a fresh Intent, adds its values as named
 * extras, restricts delivery to this app's package and sends it through the context returned by
 * Constants.getApplication(). That context must therefore be available before any method here is
 * called. No state is kept between calls, so the methods can be called in any order.
 */
package com.dorrerel.boardmanager;

import android.content.Intent;

import com.dorrerel.contants.BoardConstants;
import com.dorrerel.contants.Constants;

public class BoardCastManager {

	public static void callingState(int callState) {
		Intent i = new Intent(BoardConstants.CALL_STATE_WEIHUAJAR_ACTION);
		i.putExtra("callState", callState);
		// setPackage makes the broadcast go only to receivers in this same app; without it the
		// broadcast is implicit and could reach receivers registered by other apps.
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}
	public static void initVoiceFail(boolean enabled) {
		Intent i = new Intent(BoardConstants.CALLING_START_VOICE_WEIHUAJAR_ACTION);
		i.putExtra("enabled", enabled);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}
	/**
	 * Carries no extras, so a receiver learns of the event from the action alone; loginWeb and
	 * loginSip below work the same way.
	 */
	public static void calledTimeOut() {
		Intent i = new Intent(BoardConstants.CALL_TIME_OUT_WEIHUAJAR_ACTION);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}

	public static void loginWeb() {
		Intent i = new Intent(BoardConstants.CALL_LOGIN_WEB_WEIHUAJAR_ACTION);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}
	public static void loginSip() {
		Intent i = new Intent(BoardConstants.DORREREL_LOGIN_SIP_WEIHUAJAR_ACTION);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}

	public static void callingNetState(int netState) {
		Intent i = new Intent(BoardConstants.CALL_NET_STATE_WEIHUAJAR_ACTION);
		i.putExtra("netState", netState);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}

	/**
	 * Publishes a received SIP message rather than reading one: the text goes under the extra key
	 * sipMessage, next to from and to.
	 */
	public static void getSipMessage(String content, String from, String to) {
		Intent i = new Intent(BoardConstants.SIP_MESSAGE_WEIHUAJAR_ACTION);
		i.putExtra("sipMessage", content);
		i.putExtra("from", from);
		i.putExtra("to", to);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}
	/**
	 * The extra keys differ from the parameter names: callid becomes call_id, dnumber becomes to,
	 * message becomes body and statusCode becomes scode, so receivers must read these keys.
	 */
	public static void sendMessageState(String callid, String dnumber,
			String message,int status,int statusCode) {
		Intent i = new Intent(BoardConstants.SEND_SIP_MESSAGE_STATE_WEIHUAJAR_ACTION);
		i.putExtra("call_id", callid);
		i.putExtra("to", dnumber);
		i.putExtra("body", message);
		i.putExtra("status", status);
		i.putExtra("scode", statusCode);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}

	public static void inComingCall(String callerID, String number, String incomingCallId) {
		Intent i = new Intent(BoardConstants.CALL_COMMING_WEIHUAJAR_ACTION);
		i.putExtra("callerID", callerID);
		i.putExtra("userNumber", number);
		i.putExtra("incomingCallId", incomingCallId);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}

	/**
	 * The byte count is sent as an int extra, so callers must keep it within int range before
	 * passing it.
	 */
	public static void sendBytesViaWWAN(int bytes) {
		Intent i = new Intent(BoardConstants.RECEIVE_BYTES_VIA_WWAN_WEIHUAJAR_ACTION);
		i.putExtra("bytes", bytes);
		i.setPackage(Constants.getApplication().getPackageName());
		Constants.getApplication().sendBroadcast(i);
	}

}
