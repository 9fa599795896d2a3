/*
 * Shows a four-page swipeable start guide with a row of indicator dots. If the stored isFirst flag
 * is set, it instead routes straight to the login, profile-completion or main screen and finishes.
 * onCreate starts a background service, then runs checkLogin, then builds the pages.
 * onPageSelected keeps the dot highlighting in step with the current page, and two nested services
 * run the network calls started from here.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.user.biz.UserLoginBiz;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.ViewPagerAdapter;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class AppStartViewPager extends BaseActivity implements ViewPager.OnPageChangeListener {

	private int currentId=0;
	private ImageView[] point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_start);
		setRootViewFitsSystemWindows(false);
		getSystemBarTintManager().setStatusBarTintEnabled(false);
		getFirstGK();
		checkLogin();
		initView();
	}

	/**
	 * 如果做了登录就直接进入主页面
	 */
	private void checkLogin() {
		// isFirst defaults to false, so a device with no stored flag sees the guide.
		boolean isFirst = ApplicationBase.settings.getBoolean("isFirst", false);
		if (isFirst) {
			startService(new Intent(this, GetFirstService.class));
			// A stored token means a session exists: isblank 0 goes to the main tabs, and any
			// other value asks the user to complete their details first.
			if (!StringUtil.stringEmpty(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("token"))) {
				if (ApplicationBase.settings.getInt("isblank", 0) == 0) {
					startMyActivity(new Intent(this, MainTabActivity.class));
				} else {
					startMyActivity(new Intent(this, UserDetailActivity.class));
					showShortToast(R.string.need_complete_info);
				}
			} else{
				startMyActivity(new Intent(this, LoginActivity.class));
			}
			// Closes this screen after the next one is started.
			finish();
		}
	}

	private void initView() {
		ViewPager mViewPager=(ViewPager) findViewById(R.id.vp);
		List<View> list=new ArrayList<View>();
		LayoutInflater mInflater=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view2=mInflater.inflate(R.layout.app_startview_two, null);
		View view3=mInflater.inflate(R.layout.app_startview_three, null);
		View view4=mInflater.inflate(R.layout.app_startview_four, null);
		View view5=mInflater.inflate(R.layout.app_startview_five, null);
		list.add(view2);
		list.add(view3);
		list.add(view4);
		list.add(view5);
		ViewPagerAdapter mAdapter=new ViewPagerAdapter(list,this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		LinearLayout ll=(LinearLayout) findViewById(R.id.viewpager_ll);
		// One dot per page, created in code; setMargins takes raw pixels, so the 6-pixel gap is
		// not scaled by density.
		point=new ImageView[list.size()];
		for(int i=0;i<list.size();i++){
			point[i]=new ImageView(this);
			LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.WRAP_CONTENT,
               LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(6, 0, 6, 0);
			point[i].setLayoutParams(layout);
			point[i].setImageResource(R.drawable.point_normal);
			ll.addView(point[i]);
		}
		// The first page starts highlighted, matching currentId 0.
		point[0].setImageResource(R.drawable.point_focus);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Repaints every dot, so only the selected index shows the focus drawable.
		currentId=arg0;
		updatePointViews();
	}

	
	private void updatePointViews(){
		for(int i=0;i<point.length;i++){
			point[i].setImageResource(currentId==i?R.drawable.point_focus:R.drawable.point_normal);
		}
	}

	public static class GetFirstService extends BaseTaskIntentService {
		private static final String TAG = "GetGKIntentService";

		public GetFirstService() {
			super("GetGKIntentService");
		}

		/**
		 * Started only from checkLogin when isFirst is set.
		 */
		@Override
		protected void onHandleIntent(Intent intent) {

			HttpInterfaceUri.getFirstInfo();
		}
	}

	private void getFirstGK() {
		startService(new Intent(this, GetGKIntentService.class));
	}

	public static class GetGKIntentService extends BaseTaskIntentService {
		private static final String TAG = "GetGKIntentService";

		public GetGKIntentService() {
			super("GetGKIntentService");
		}

		/**
		 * Started on every launch from onCreate through getFirstGK, before the login check.
		 */
		@Override
		protected void onHandleIntent(Intent intent) {
			UserLoginBiz.getFirstGKcount();
		}
	}
}
