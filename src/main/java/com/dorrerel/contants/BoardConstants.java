/*
 * Holds the broadcast action strings shared between BoardCastManager, which sends them, and the
 * receivers that register for them; a receiver only matches when its filter uses exactly the same
 * string.
 */
package com.dorrerel.contants;

public class BoardConstants {

	public static final String CALL_STATE_WEIHUAJAR_ACTION = "com.weihuajar.call.state.action";
	public static final String CALL_COMMING_WEIHUAJAR_ACTION ="com.weihuajar.call.coming.action";
	public static final String CALLING_START_VOICE_WEIHUAJAR_ACTION = "com.weihuajar.calling.voice.action";
	public static final String CALL_TIME_OUT_WEIHUAJAR_ACTION = "com.weihuajar.call.timeout.action";
	public static final String CALL_NET_STATE_WEIHUAJAR_ACTION="com.weihuajar.call.net.state.action";
	public static final String SIP_MESSAGE_WEIHUAJAR_ACTION = "com.weihuajar.sip.message.action";
	public static final String SEND_SIP_MESSAGE_STATE_WEIHUAJAR_ACTION = "com.weihuajar.send.sip.message.state.action";
	public static final String RECEIVE_BYTES_VIA_WWAN_WEIHUAJAR_ACTION = "com.weihuajar.receive.bytesviawwan.action";

	/**
	 * BoardCastManager.loginWeb sends this action, so receivers must filter on this constant's
	 * string value, not on its name.
	 */
	public static final String CALL_LOGIN_WEB_WEIHUAJAR_ACTION = "com.weihuajar.login.sip.failed.action";
	public static final String DORREREL_LOGIN_SIP_WEIHUAJAR_ACTION = "com.weihuajar.loginsip.action";
	
	/**
	 * No method in BoardCastManager sends either of these two actions.
	 */
	public static final String WEIHUAJAR_START_BACKGROUD_ON = "com.weihuajar.start.backgroud.on.action";
	public static final String WEIHUAJAR_START_BACKGROUD_OFF = "com.weihuajar.start.backgroud.off.action";
	
}
