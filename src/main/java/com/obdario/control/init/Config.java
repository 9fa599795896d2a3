/*
 * Holds global mutable static settings, plus a helper that chooses one of two fixed network
 * timeout values.
 */
package com.obdario.control.init;

public class Config {

	// 广播事件标志
	public static final String BroadcastEvengTag = "event_tag";

	// 拨号界面
	public static int g_dialStyle = 0;

	// 版本
	public static int g_version = 3;

	// 翻牌MM效果
	public static int g_flipper = 0;

	// 默认点击到指定的联系人
	public static boolean DialFirshCallZhenBu = false;

	// 识别是否能充值
	public static String g_rerecharge = "1";

	public static String g_cityCode = "";

	/**
	 * 通话记录,是否提示t9拨号
	 */
	public static boolean g_showCallLogT9Tip = true;
	public static int g_networkDefaultTimeout =  1000*15;
	
	public static String SystemDataEncod="UTF-8";

	/**
	 * Returns 20000 when isGetNetWork is true and 25000 otherwise, so g_networkDefaultTimeout
	 * (15000) plays no part here.
	 */
	public static int getNetWorkTimerout(boolean isGetNetWork){
		if (isGetNetWork) 
			return 1000*20;
		else return 1000*25;
	}
}
