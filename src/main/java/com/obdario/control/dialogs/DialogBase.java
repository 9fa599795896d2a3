package com.obdario.control.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;

/**
 * Keeps the context and window for subclasses. Grayscale is applied to the decor view only at
 * construction, and only when a window exists.
 */
public class DialogBase extends Dialog {
	// region 变量
	protected Context context;
	protected Window window = null;
	/** The same context and window under the names the menu dialog uses. */
	protected Context m_context_s;
	protected Window m_window = null;
	// endregion

	// region 构造函数
	public DialogBase(Context ctx, int themeID) {
		super(ctx, themeID);
		this.context = ctx;
		window = getWindow();
		m_context_s = ctx;
		m_window = window;
		if (window != null) {
			if (GrayscaleModeManager.getInstance().isColorModeEnabled()) {
				GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
			}
		}
	}

	// endregion

	// region 方法
	public void applyLayoutParams(WindowManager.LayoutParams lp) {
		// Uses the window taken in the constructor, so it must not be null.
		window.setAttributes(lp);
	}

	public void setProperty(WindowManager.LayoutParams lp) {
		applyLayoutParams(lp);
	}

	/** The context the dialog was made with. */
	public Context getSuperContext() {
		return context;
	}

	// endregion

	// region Override方法
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	// endregion
}
