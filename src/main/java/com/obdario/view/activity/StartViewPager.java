/*
 * Shows a five-page swipeable intro whose dot row mirrors the selected page, and leaves it for
 * login or registration. onCreate inflates the pages, hands them to the ViewPager adapter and
 * builds one dot per page into the shared indicators array, which onPageSelected later restyles.
 * Either page button writes the "isFirst" flag, opens the next screen and finishes this one.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页面
 */
public class StartViewPager extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	
	/**
	 * One dot per page, in page order, so a page position indexes its dot directly.
	 */
	private ImageView[] indicators;
	/**
	 * Written only by onPageSelected, where it picks which dot is drawn active.
	 */
	private int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, false);
		setContentView(R.layout.activity_startviewpager);
		setRootViewFitsSystemWindows(false);
		getActivityHelper().setEnabled(false);
		ViewPager vp = (ViewPager) findViewById(R.id.vp);

		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// All five pages reuse the same leftButton and rightButton IDs, so onClick tells buttons
		// apart by ID only and each page's pair behaves identically.
		View view1 = inflater.inflate(2131493054, null);
		Button btn_register_1 = (Button) view1.findViewById(R.id.rightButton);
		btn_register_1.setOnClickListener(this);
		Button btn_start_a_1 = (Button) view1.findViewById(R.id.leftButton);
		btn_start_a_1.setOnClickListener(this);
		View view2 = inflater.inflate(2131493056, null);
		Button btn_register_2 = (Button) view2.findViewById(R.id.rightButton);
		btn_register_2.setOnClickListener(this);
		Button btn_start_a_2 = (Button) view2.findViewById(R.id.leftButton);
		btn_start_a_2.setOnClickListener(this);
		View view3 = inflater.inflate(2131493055, null);
		Button btn_register_3 = (Button) view3.findViewById(R.id.rightButton);
		btn_register_3.setOnClickListener(this);
		Button btn_start_a_3 = (Button) view3.findViewById(R.id.leftButton);
		btn_start_a_3.setOnClickListener(this);
		View view4 = inflater.inflate(2131493053, null);
		Button btn_register_4 = (Button) view4.findViewById(R.id.rightButton);
		btn_register_4.setOnClickListener(this);
		Button btn_start_a_4 = (Button) view4.findViewById(R.id.leftButton);
		btn_start_a_4.setOnClickListener(this);
		View view5 = inflater.inflate(2131493052, null);
		Button btn_register_5 = (Button) view5.findViewById(R.id.rightButton);
		btn_register_5.setOnClickListener(this);
		Button btn_start_a_5 = (Button) view5.findViewById(R.id.leftButton);
		btn_start_a_5.setOnClickListener(this);

		// Insertion order sets swipe order, and the dot count below follows views.size(), so
		// adding a page here adds its dot automatically.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);
		vp.setAdapter(new ViewPagerAdapter(views, this));
		// Without this listener the dots would stay on the first page while swiping.
		vp.setOnPageChangeListener(this);

		// 创建导航小圆圈
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layoutIcons);
		indicators = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			indicators[i] = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, giving 12 px between neighbouring dots.
			params.setMargins(6, 0, 6, 0);
			indicators[i].setLayoutParams(params);
			indicators[i].setImageResource(R.drawable.icon_point_notactive);
			linearLayout.addView(indicators[i]);
		}
		//第一页的小圆圈设置为选中状态
		indicators[0].setImageResource(R.drawable.icon_point_active);
	}
	
	// onPageScrolled是滚动监听事件,这里没有用
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 滚动状态改变时调用,这里没有用
	public void onPageScrollStateChanged(int state) {
	}

	// 选择选项卡，滑动时，该方法会被调用
	public void onPageSelected(int position) {
		// 1. 当前选中界面下的小圆圈为选中状态
		currentPage = position;
		// 2. 其他小圆圈为未选中状态
		for (int i = 0; i < indicators.length; i++) {
			// Every dot is reset on each call, so the previous page needs no tracking; for
			// position 2, dot 2 becomes active and dots 0, 1, 3 and 4 inactive.
			indicators[i].setImageResource(currentPage == i ? R.drawable.icon_point_active : R.drawable.icon_point_notactive);
		}
	}

	//按钮点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			// commit() writes synchronously, so the flag is stored before navigation; both
			// branches store the same flag.
			ApplicationBase.sharedPreferences.edit().putBoolean("isFirst", true).commit();
			Intent intent = new Intent(this, LoginActivity.class);
			startMyActivity(intent);
			// Finishing removes the intro from the back stack, so Back from login does not return
			// here.
			finish();
			break;
		case R.id.rightButton:
			ApplicationBase.sharedPreferences.edit().putBoolean("isFirst", true).commit();
			Intent intent_r = new Intent(this, RegisterActivity.class);
			intent_r.putExtra("isFrom", 0);
			startMyActivity(intent_r);
			finish();
			break;
		}
	}

}
