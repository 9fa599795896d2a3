/*
 * Shows a web page whose URL and fallback title come from the "load_url" and "title" intent
 * extras. onCreate binds the nav bar views, enables JavaScript and file access on the WebView, and
 * hands this activity to the touch, chrome and WebViewClient helpers. The WebView starts hidden
 * with the progress bar showing, then loads either the URL or, when offline, a blank page. The
 * static interceptLoginUrl rewrites login-page URLs on hosts accepted by SetHelpFragment.isOwnHost
 * so they carry the current login query.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.view.RefreshLoadProcessBar;
import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.view.BaseActivity;
import com.obdario.model.net.NetState;
import com.obdario.control.util.StringUtil;

public class LoadWebViewActivity extends BaseActivity
{
	private TextView titleView;

	private RelativeLayout navBar;

	private Button leftButton;

	private LinearLayout moreBgLayout;

	private String title = "";

	private String url = "";

	WebView webView;

	boolean showWebView = false;

	RefreshLoadProcessBar loadProcessBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_load_webview);

		Intent intent = getIntent();

		title = intent.getStringExtra("title");

		url = intent.getStringExtra("load_url");

		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText(title);

		navBar = (RelativeLayout) findViewById(R.id.navBar);

		leftButton = (Button) findViewById(R.id.leftButton);
		loadProcessBar = (RefreshLoadProcessBar) findViewById(R.id.charge_loadwebdata);
		loadProcessBar.setMainVisibility(View.VISIBLE);

		moreBgLayout = (LinearLayout) findViewById(R.id.public_more_bg_layout);

		Button leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setOnClickListener(new LoadWebViewBackListener(this));

		if (webView == null) {
			webView = (WebView) findViewById(R.id.my_share_webView);

			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setAllowFileAccess(true);
			webSettings.setSupportZoom(false);
		}

		webView.setOnTouchListener(new LoadWebViewTouchListener(this));

		webView.setWebChromeClient(new LoadWebViewChromeClient(this));

		webView.setWebViewClient(new LoadWebViewClient(this));

		try {
			// The page starts hidden while the progress bar shows; showWebView() reveals it.
			webView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		showWebView = false; // 默认不显示

		Uri uri = Uri.parse(url);

		if (uri != null) {

			applyHeadTitle(uri);

			// With no connection, an empty HTML page is loaded instead, so the URL itself is never
			// requested.
			if (!NetState.CheckNetConnection()) {
				showBlankPage();
			}
			else {
				webView.loadUrl(uri.toString());
				if (showWebView) {
					showWebView();
				}
			}
		}

		loadProcessBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Does nothing if the WebView was never bound.
	 */
	final void showBlankPage() {
		if (webView != null) {
			String blankPageContent = "<html><head><body></body></head></html>";
			webView.loadData(blankPageContent, "text/html", "utf-8");
		}
	}

	public final void showWebView() {
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题
	 *
	 * @param uri
	 */
	private void applyHeadTitle(Uri uri) {

		// Prefers a head_title query parameter over the intent title. For ...?head_title=Help the
		// bar shows Help, and when the parameter is absent or empty it shows the intent's title.
		// Opaque URIs such as mailto: skip the query lookup.
		String tmpTitle = null;

		if (uri != null && uri.isHierarchical()) {
			tmpTitle = uri.getQueryParameter("head_title");
		}

		if (StringUtil.stringEmpty(tmpTitle)) {
			tmpTitle = null;
		}

		if (StringUtil.stringEmpty(tmpTitle)) {
			tmpTitle = title;
		}

		titleView.setText(tmpTitle);
	}

	/**
	 * 拦截登录认证的URL，补上登录参数后重新加载
	 *
	 * @param webView
	 * @param url
	 */
	public static boolean interceptLoginUrl(WebView webView, String url) {

		// Only /weblogin.php on an accepted host is rewritten, and the login query goes right
		// after the "?" so existing parameters follow it. For example, /weblogin.php?a=1 becomes
		// /weblogin.php?<login query>&a=1, and /weblogin.php becomes /weblogin.php?<login query>.
		try {
			Uri uri = Uri.parse(url);
			String path = uri.getPath();

			if (path.equals("/weblogin.php") && SetHelpFragment.isOwnHost(url)) {// /weblogin.php

				int charPos = url.indexOf("?");
				if (charPos < 0) {
					String newURL;
					newURL = url + "?";// 补上？
					newURL += ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo());
					webView.loadUrl(newURL);
				}
				else {
					String newURL = url.substring(0, charPos + 1);
					newURL += ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo());
					newURL += "&";
					newURL += url.substring(charPos + 1);
					webView.loadUrl(newURL);
				}

				// True means the WebView was sent to the rewritten URL. Any exception, such as a
				// null path, falls through to false.
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}
}
