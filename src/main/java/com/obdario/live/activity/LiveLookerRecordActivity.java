/*
 * Shows a share panel for a recorded live video as a full-window activity, then reports its
 * closing to the rest of the app by broadcast. onCreate copies the launching intent's extras into
 * arguments for a LiveScreenShareFragment placed in the view_other container, and registers a
 * receiver for ACTION_CLOSE_RECORD. Both ways out, a tap on the close area or the container and
 * the close broadcast, send ACTION_LIVE_INDEX with index 11 and then finish. Only the "from" extra
 * tells them apart: 2 for a tap, 1 for the broadcast.
 */
package com.obdario.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.live.Fragment.LiveScreenShareFragment;

@SuppressWarnings("ALL")
public class LiveLookerRecordActivity extends FragmentActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;//碎片管理类
	/**记录视频的地址*/
	private String videoPath = "";

	/**昵称*/
	private String nickName = "";
	/**记录视频的长度*/
	private int recordTime;

	/**RoomID*/
	private String shareRoomId = "";


	/**关闭界面的控件*/
	private RelativeLayout closeLayout;
	/**碎片容器，单击此区域关闭*/
	private LinearLayout bottomLayout;

	/**
	 * Both ids lead to the same exit, so a tap on the container that holds the fragment also
	 * closes the screen; the broadcast goes out before finish with from set to 2.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.closeLayout:
		case R.id.view_other: //单击此区域关闭
			AppLogs.log("============LiveLookerRecordActivity=============");
			Intent broadcast = new Intent(BroadcastActions.ACTION_LIVE_INDEX);
			broadcast.putExtra("index", 11);
			broadcast.putExtra("from", 2);
			ApplicationBase.appContext.sendBroadcast(broadcast);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_looker_record);

		Intent intent = getIntent();
		fragmentManager = getSupportFragmentManager();
		// String extras that are absent come back as null and replace the empty-string defaults of
		// the fields; an absent mRecordTime becomes 0.
		videoPath = intent.getStringExtra("mVideoPath");
		nickName = intent.getStringExtra("NickName");
		recordTime = intent.getIntExtra("mRecordTime", 0);
		shareRoomId = intent.getStringExtra("share_roomid");

		closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.view_other);
		bottomLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);

		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = new LiveScreenShareFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mVideoPath",videoPath);
		bundle.putString("share_roomid",shareRoomId);
		// Integer division turns the millisecond count into whole seconds and drops the remainder:
		// 15500 gives 15, and anything under 1000 gives 0.
		bundle.putInt("mRecordTime",recordTime / 1000);
		bundle.putInt("mShowindex",1);
		bundle.putInt("mShareFrom",1);
		// When StringUtil2.isNotEmpty rejects the nickname, an empty string is passed instead.
		bundle.putString("NickName",StringUtil2.isNotEmpty(nickName) ? nickName : "");
		fragment.setArguments(bundle);
		ft.add(R.id.view_other, fragment, "LiveShowRedPacketFragment");
		ft.addToBackStack("LiveShowRedPacketFragment");
		// After a restore the fragment manager brings back the fragment it already held, so
		// committing only on a fresh start keeps a second copy out of the container; otherwise the
		// transaction built above is discarded.
		if (savedInstanceState == null) {
			ft.commitAllowingStateLoss();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_CLOSE_RECORD);
		// Registered here and unregistered in onDestroy, so the close broadcast reaches this
		// screen only while the activity exists.
		registerReceiver(finishReceiver, filter);

		AnalyticsEvents.trackEventById(89);
	}

	@SuppressWarnings("unused")
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing the field after unregistering means the receiver is released at most once per
		// instance.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}

	/**
	 * Closes the screen when another part of the app sends ACTION_CLOSE_RECORD, and reports it
	 * with from set to 1 so that receivers of ACTION_LIVE_INDEX can tell it apart from a user tap.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals(BroadcastActions.ACTION_CLOSE_RECORD)) {
				Intent broadcast = new Intent(BroadcastActions.ACTION_LIVE_INDEX);
				broadcast.putExtra("index", 11);
				broadcast.putExtra("from", 1);
				ApplicationBase.appContext.sendBroadcast(broadcast);
				finish();
			}
		}
	};

}
