/*
 * Decides whether code runs in a process other than the app's main one by comparing the current
 * process name with the package name. Both names are cached on a lazily created singleton, and
 * setProcessName can preset the process name so the lookup is skipped.
 */
package com.zj.zjsdk.sdk.support;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;

public class ProcessHelper {
	
	private static class Holder{
		private static final ProcessHelper instance = new ProcessHelper();
	}
	
	public static void setProcessName(String name){
		Holder.instance.processName = name;
	}
	
	private String processName = "";
	private String packageName = "";
	
	private static String getPackageName(Context context){
		// Cached after the first non-empty result; with a null context and an empty cache it
		// returns the empty string.
		if (TextUtils.isEmpty(Holder.instance.packageName) && context != null) {
			Holder.instance.packageName = context.getPackageName();
		}
		return Holder.instance.packageName;
	}
	
	public static boolean isOtherProcess(Context context) {
		String pN = getProcessName(context);
		String packageName = getPackageName(context);
		// A null or empty process name counts as the main process.
		return !TextUtils.isEmpty(pN) && packageName != null && !pN.equals(packageName);
	}
	
	@Nullable
	@SuppressLint("NewApi")
	private static String getProcessName(Context context) {		
		// An empty or null cached name triggers a fresh lookup, so a lookup that found nothing is
		// retried on the next call.
		if (TextUtils.isEmpty(Holder.instance.processName)) {
			if(ZjSdk.getSdkInt() >= 28){//Android9
				Holder.instance.processName = Application.getProcessName();
			}else {
				if (context != null) {
					try {
						ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						if (manager != null) {
							for (ActivityManager.RunningAppProcessInfo pInfo : manager.getRunningAppProcesses()) {
								// Before Android 9, the name comes from the running process whose
								// pid equals this one.
								if (pInfo.pid == android.os.Process.myPid()) {
									Holder.instance.processName = pInfo.processName;
									break;
								}
							}
						}
					} catch (Throwable e) {
						Logger.warnThrowable("PN",e);
					}
				}				
			}
		}
		return Holder.instance.processName;
	}
}
