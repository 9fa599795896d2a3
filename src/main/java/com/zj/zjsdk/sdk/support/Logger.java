/*
 * Forwards log calls to android.util.Log by reflection, choosing the Log method whose name is the
 * level letter (d, i, v, w or e). Each public wrapper picks a level and either the two-argument
 * form or the three-argument form with a Throwable.
 */
package com.zj.zjsdk.sdk.support;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class Logger {
	public static void debug(String tag, String info){
		logWithLevel("d",tag,info);
	}
	
	public static void warnWithThrowable(String tag, String info,Throwable e){
		logWithLevelAndThrowable("w",tag,info,e);		
	}
	
	public static void info(String tag,String info){
		logWithLevel("i",tag,info);
	}
	
	public static void verbose(String tag,String info){
		logWithLevel("v",tag,info);		
	}
	
	public static void warn(String tag,String info){
		logWithLevel("w",tag,info);
	}
	
	public static void warnThrowable(String tag,Throwable e){
		// Passes a null message, so only the throwable carries information.
		logWithLevelAndThrowable("w",tag,null,e);	
	}
	
	public static void error(String tag,String info){
		logWithLevel("e",tag,info);
	}
	
	public static void errorWithThrowable(String tag,String info,Throwable e){
		logWithLevelAndThrowable("e",tag,info,e);
	}
	
	@SuppressLint({ "PrivateApi"})
	private static void logWithLevel(String level,String tag,String info){
		try {
			Class clazz = Class.forName("android.util.Log");
			// The level string must match a Log method name with exactly this parameter list; any
			// lookup or invocation failure is only printed, so logging never throws to the caller.
			Method m = clazz.getDeclaredMethod(level, String.class,String.class);
			m.invoke(null, tag,info);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint({ "PrivateApi"})
	private static void logWithLevelAndThrowable(String level,String tag,String info,Throwable e){
		try {
			Class clazz = Class.forName("android.util.Log");
			Method m = clazz.getDeclaredMethod(level, String.class,String.class,Throwable.class);
			m.invoke(null, tag,info,e);
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
	}
}
