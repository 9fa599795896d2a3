/*
 * A Dialog subclass holding shared window and context fields plus pixel helpers. Both constructors
 * store the same context in context and dialogContext. dp2px, dip2px and dpToPx return the same
 * value. The three attribute methods all forward to applyAttributes, which does nothing until a
 * subclass sets window.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class CustomizeDialogBase extends Dialog {
	
	
	protected CustomizeDialogBase(Context context) {
		// A theme id of 0 makes Dialog use the context's default dialog theme.
		this(context, 0);
	}

	/** 对话框窗口，子类在构造时取得 */
	protected Window window;
	/** 标题旁是否显示图标 */
	protected boolean iconShown;
	protected boolean titleIconVisible;

	/** 创建对话框的 Context */
	protected Context context;
	protected Context dialogContext;

	protected CustomizeDialogBase(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.dialogContext = context;
	}

	public Context getDialogContext() {
		return dialogContext;
	}

	public int dp2px(int dp) {
		return dpToPx(dp);
	}

	public int dip2px(int dp) {
		return dpToPx(dp);
	}

	public void applyWindowAttributes(WindowManager.LayoutParams attributes) {
		applyAttributes(attributes);
	}

	public void setWindowAttributes(WindowManager.LayoutParams attributes) {
		applyAttributes(attributes);
	}

	public int getScreenWidth() {
		// Raw display width in pixels, with no limit or margin applied.
		return getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public int dpToPx(int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive input. Example:
		// 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 应用窗口属性 */
	public void applyAttributes(WindowManager.LayoutParams attributes) {
		if (window != null) {
			window.setAttributes(attributes);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
