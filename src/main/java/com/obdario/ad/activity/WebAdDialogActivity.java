/*
 * Shows a full-screen, untitled screen that takes the WebView held in
 * MainTabActivity.sharedWebView, detaches it from whatever view holds it and places it in this
 * activity's container. A close control appears at once when the "duration" extra is "0",
 * otherwise after that many seconds, and tapping it finishes the activity. The back key is
 * swallowed meanwhile. The static instance points at the live activity from onCreate until
 * onDestroy, which also detaches the WebView again.
 */
package com.obdario.ad.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.ActivityConfigUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;

public class WebAdDialogActivity extends BaseActivity {
	public static WebAdDialogActivity instance;
	private RelativeLayout container;
	private String duration;
	private TextView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this has to precede
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (ActivityConfigUtils.shouldKeepScreenOn()) {
			keepScreenOn();
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_web_ad_dialog);
		setRootViewFitsSystemWindows(false);
		getActivityHelper().setEnabled(false);
		instance = this;
		duration = getIntent().getStringExtra("duration");
		container = findViewById(R.id.container);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		WebView webView = MainTabActivity.sharedWebView;
		if(webView!=null){
			// A view can have only one parent, so the WebView is pulled out of its old parent
			// before addView.
			if(webView.getParent()!=null){
				((RelativeLayout)MainTabActivity.sharedWebView.getParent()).removeView(MainTabActivity.sharedWebView);
			}
			container.removeAllViews();
			container.addView(MainTabActivity.sharedWebView,params);
		}

		closeButton = findViewById(R.id.tv_skip);
		if (duration.equals("0")) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			// The delay is the parsed seconds times 1000, e.g. "5" shows the control after 5000
			// ms.
			closeButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					closeButton.setVisibility(View.VISIBLE);
				}
			}, StringUtil2.parseIntOrZero(duration) * 1000);
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Emptying the container releases the shared WebView, so another screen can attach it once
		// this one is gone.
		instance = null;
		//移除已添加的视图
		container.removeAllViews();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the close control is the only way out of this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
