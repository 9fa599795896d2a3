/*
 * Splash screen that shows a stretched full-screen image, then from a background thread broadcasts
 * ACTION_EVENT with event_tag 2, waits two seconds, opens MainTabActivity and finishes.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.view.BaseActivity;

import base.app.common.constant.ActionConstants;

/**
* 类描述：APP启动页面
*/
public class LoadindActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView bg = new ImageView(this);
		bg.setImageResource(R.drawable.bg_splash_app);
		bg.setAdjustViewBounds(true);
		bg.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(bg);

		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent loadVideoConfigurat = new Intent(ActionConstants.ACTION_EVENT);
				loadVideoConfigurat.putExtra("event_tag", 2);
				sendBroadcast(loadVideoConfigurat);
				// Sleeping off the UI thread keeps the splash image drawn during the two-second
				// wait.
				SystemClock.sleep(2000);
				launchActivity(new Intent(LoadindActivity.this, MainTabActivity.class));
				finish();
			}
		}).start();
	}

}
