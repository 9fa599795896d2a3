/*
 * Called with the application object to store it globally, set the debug flag from the app's
 * flags, and call UserConstant.getDefaultShareAppid().
 */
package com.obdario.control.init;

import android.content.pm.ApplicationInfo;

import com.obdario.model.constant.UserConstant;

/**
 * 应用程序设置相关内容
 */
public class AppSetting {
	// app显示调用详细信息
	public static boolean ThisAppRunOnDebug = false;

	// 本引用程序是否写记录(可以查错)
	public static boolean ThisWriteLog = false;

	// 本程序应用设置
	public static ApplicationBase ThisApplication = null;

	// 是否再次使用启动页
	public final static int g_IntroduceVerion = 1;

	// 初始化
	public static void init(ApplicationBase thisApp) {
		ThisApplication = thisApp;
		ApplicationInfo appInfo = ThisApplication.getApplicationInfo();
		// Masks out the FLAG_DEBUGGABLE bit of the application flags; any nonzero result sets
		// ThisAppRunOnDebug to true.
		ThisAppRunOnDebug = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//判断是否是开发中
		UserConstant.getDefaultShareAppid();
	}

}
