package com.obdario.more.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸网页时让网页取得焦点（网页里的输入框才能弹出键盘），事件照常交给网页
 */
class LoadWebViewTouchListener implements View.OnTouchListener {

	private final LoadWebViewActivity activity;

	LoadWebViewTouchListener(LoadWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
