package com.obdario.more.view;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载：登录认证的地址补上登录参数（interceptLoginUrl），其他地址在本页打开；
 * 页面加载完后隐藏进度条并显示网页
 */
class LoadWebViewClient extends WebViewClient {

	private final LoadWebViewActivity activity;

	LoadWebViewClient(LoadWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (LoadWebViewActivity.interceptLoginUrl(view, url)) {
			return true;
		}
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadProcessBar != null) {
			activity.loadProcessBar.setVisibility(View.GONE);
		}
		activity.showWebView = true;
		activity.showWebView();
	}
}
