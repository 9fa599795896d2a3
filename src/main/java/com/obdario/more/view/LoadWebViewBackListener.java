package com.obdario.more.view;

import android.view.View;

/**
 * 网页页面的返回按钮：网页能后退时后退，否则关闭页面
 */
class LoadWebViewBackListener implements View.OnClickListener {

	private final LoadWebViewActivity activity;

	LoadWebViewBackListener(LoadWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
