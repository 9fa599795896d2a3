package com.obdario.more.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载进度：加载完成时隐藏进度条
 */
class LoadWebViewChromeClient extends WebChromeClient {

	private final LoadWebViewActivity activity;

	LoadWebViewChromeClient(LoadWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100 && activity.loadProcessBar != null) {
			activity.loadProcessBar.setVisibility(View.GONE);
		}
	}
}
