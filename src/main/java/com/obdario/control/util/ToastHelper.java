/*
 * Shows text messages either through the custom TrackedPage view or through the system Toast. The
 * custom view is used only when ApplicationBase.useCustomToast is set and an Activity is given;
 * otherwise a Toast on the application instance is shown. The static show helpers accept any
 * Context and pass it on only when it is an Activity, and one lazily made instance serves all
 * callers until reset.
 */
package com.obdario.control.util;

import com.obdario.common.util.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.view.toast.TrackedPage;
import com.obdario.control.init.ApplicationBase;

/**
 * Name：Toast的帮助类
 */
public class ToastHelper {

	private ToastHelper() {
	}

	private static ToastHelper instance;

	/**
	 * @return ToastHelper
	 */
	public static synchronized ToastHelper getInstance() {
		if (instance == null) {
			instance = new ToastHelper();
		}
		return instance;
	}

	public static
	ToastHelper getInstanceWithContext(Context context) {
		// The context argument is not read; this returns the same shared instance as getInstance.
		if (instance == null) {
			instance = new ToastHelper();
		}
		return instance;
	}

	/**
	 * 通过String资源 ID弹出一个Toast（显示时间长）
	 * 
	 * @param context 上下文
	 * @param resId
	 *            String资源ID
	 */
	public void showToastRes(Activity context, int resId) {
		// The text comes from ResourceUtil.getAppString and is then shown like any string passed
		// to showToast.
		showToast(context, ResourceUtil.getAppString(resId));
	}

	/**
	 * 通过String弹出一个Toast（显示时间长）
	 * 
	 * @param context 上下文
	 * @param info
	 *            弹出字符串
	 */
	public void showToast(Activity context, String info) {
		if (ApplicationBase.useCustomToast && context != null) {
			// The 1 sits where showToastWithDuration passes a Toast duration, and it equals
			// Toast.LENGTH_LONG.
			TrackedPage trackedPage = TrackedPage.make(context, info, 1);
			if (trackedPage != null) {
				trackedPage.show();
			}
		} else {
			// Made with empty text, then placed at the bottom, 70 dp up as converted to pixels by
			// DensityUtils.dip2px, before the message is set.
			Toast toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dip2px(ApplicationBase.instance, 70));
			toast.setText(info);
			toast.show();
		}
	}

	/**
	 * 通过String弹出一个Toast（显示时间短）
	 * 
	 * @param context 上下文
	 * @param info
	 *            弹出字符串
	 */
	public void showShortToast(Activity context, String info) {
		showToastWithDuration(context, info, Toast.LENGTH_SHORT);
	}

	/** showToastWithDuration under the name the first registration screen uses. */
	public void showToast(Activity context, String info, int duration) {
		showToastWithDuration(context, info, duration);
	}

	public void showToastWithDuration(Activity context, String info, int duration) {
		if (ApplicationBase.useCustomToast && context != null) {
			TrackedPage trackedPage = TrackedPage.make(context, info, duration);
			if (trackedPage != null) {
				trackedPage.prepare();
				trackedPage.show();
			}
		} else {
			Toast toast = Toast.makeText(ApplicationBase.instance, info, duration);
			// Centered here, unlike the bottom position that showToast uses.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Shows info the way showToast does; a context that is no activity shows the system toast.
	 */
	public static void show(Context context, String info) {
		// A null or non-Activity context gives the system toast even when useCustomToast is set.
		getInstance().showToast(context instanceof Activity ? (Activity) context : null, info);
	}

	public static void show(String info) {
		// With no context, this always takes the system toast path.
		show(null, info);
	}

	public static void show(Context context, String info, int duration) {
		getInstance().showToastWithDuration(context instanceof Activity ? (Activity) context : null, info, duration);
	}

	public static void showMessage(Context context, String info) {
		show(context, info);
	}

	public static void showTip(Context context, String info) {
		show(context, info);
	}

	public void showWithDuration(Context context, String info, int duration) {
		// Delegates to the static show overload, so the instance it is called on plays no part.
		show(context, info, duration);
	}

	/**
	 * Drops the shared instance; the next call makes a new one.
	 */
	public static synchronized void reset() {
		instance = null;
	}
}
