/*
 * Shows VIP packages as tabs, each backed by one ViewPager page holding info rows and rights rows,
 * built from a JSON string cached in preferences under "VIP_INFOS". onCreate reads the optional
 * "title" extra, builds the pages from the cache through initData, starts VipInfoAsyncTask and
 * registers for recharge broadcasts. When a load reports success through onDataLoaded with loader
 * 1, initData rebuilds everything from the cache. Tab clicks and page swipes both update
 * selectedIndex and restyle the tabs through updateTabSelection. Buy requests from the rows arrive
 * at onMapResult and open ChooseRechargeWayActivity, and the receiver is unregistered in
 * onDestroy.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.VipInfoAsyncTask;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.entity.VipRight;
import com.obdario.more.entity.VipTotal;
import com.obdario.more.view.layout.VipBelowLineView;
import com.obdario.more.view.layout.VipTopLineView;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DataCallback receives the VIP load result; MapCallback receives callbacks from the rows built in
 * initData.
 */
public class VipActivity extends BaseActivity implements DataCallback, MapCallback {

	private LinearLayout vipInfoLayout;
	private RelativeLayout headerLayout;
	/**
	 * One info layout per VipTotal, reallocated on each initData rebuild; rightsLayouts below
	 * follows the same indexing.
	 */
	private LinearLayout[] topInfoLayouts;
	private LinearLayout[] rightsLayouts;
	private TextView priceText;
	private TextView expireText;

	/**
	 * Index of the shown tab and page. It is set by a title match in initData, a tab click or a
	 * page swipe, and reset to 0 in onDestroy.
	 */
	private int selectedIndex;
	/**
	 * One inflated page per VipTotal; a page's index equals its tab's index.
	 */
	private List<View> pages = new ArrayList<View>();
	private String [] tabTitles = null;//Vip特权标题
	private ArrayList<TextView> tabTextViews = null;
	private ArrayList<TextView> tabIndicators = null;
	private LinearLayout tabContainer;
	private VipViewPager viewPager = null;
	private VipViewPagerAdapter pagerAdapter = null;
	/**
	 * Title of the tab to open first; it may be null when the Intent has no "title" extra, and
	 * isNotBlank guards its use.
	 */
	private String initialTitle = "";//点击后弹出来要去到的Vip特权标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_obdario_activity);

		((TextView) this.findViewById(R.id.titleTextView)).setText(R.string.title_more_vip);

		Button sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setText(R.string.app_vip);
		sendButton.setVisibility(View.VISIBLE);

		// Read before initData so the loop there can match it against the tab titles.
		readTitleFromIntent();
		vipInfoLayout = (LinearLayout) findViewById(R.id.vipInfoLayout);
		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		tabContainer = (LinearLayout) findViewById(R.id.vipTabContainerLayout);
		priceText = (TextView) findViewById(R.id.priceText);
		expireText = (TextView) findViewById(R.id.expireText);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		// 继续初始化其他部分
		initData();

		// Reloads VIP data; onDataLoaded then rebuilds from the cache when loader 1 reports "suc"
		// true.
		new VipInfoAsyncTask(this).start(new Void[0]);

		// 注册监听VIP充值事件
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.rechargeOk);
		// Stays registered until onDestroy.
		registerReceiver(refreshReceiver, filter);

		// The back key simply finishes the screen.
		interceptBackKey(new ResultListener() {

			@Override
			public void onResult(TaskItem ti) {
				finish();
			}
		});
	}

	/**
	 * 初始化相关数据
	 *
	 *
	 */
	private void initData() {
		// Nothing is built when the cached string is blank; the layout then keeps its initial
		// state.
		if (!StringUtil2.isBlank(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("VIP_INFOS", ""))) {
			JSONObject jObj = JsonUtils.parseJsonObject(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("VIP_INFOS", ""), false);

			if (jObj != null) {
				// 隐藏“VIP信息”
				vipInfoLayout.setVisibility(View.GONE);
			}

			Gson gson = new Gson();
			ArrayList<VipTotal> totals = null;

			// A parse failure is only logged; totals stays null and the existing pages are left as
			// they were.
			try {

				JSONArray jsonArray = jObj.optJSONArray("data");

				if (jsonArray != null) {
					totals = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<VipTotal>>() {
					}.getType());
				}
			} catch (Exception e) {
				AppLogs.log("===total=e===" + e.getMessage());
			}

			// Each rebuild reallocates every array and list to totals.size() and clears the tab
			// container, so a second call does not duplicate tabs.
			if (totals != null && totals.size() > 0) {
				if (topInfoLayouts != null) {
					topInfoLayouts = null;
				}

				topInfoLayouts = new LinearLayout[totals.size()];

				if (rightsLayouts != null) {
					rightsLayouts = null;
				}

				if (tabContainer != null) {
					tabContainer.removeAllViews();
				}

				rightsLayouts = new LinearLayout[totals.size()];
				tabTitles = new String[totals.size()];
				tabTextViews = new ArrayList<TextView>();
				tabIndicators = new ArrayList<TextView>();
				pages = new ArrayList<>();

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int tabWidth = DeviceUiUtils.dipToPx(this, 120);
				// Tabs are 43 dp tall with width 0 and weight 1, so they share the container width
				// equally; 3 packages give each tab a third.
				int tabItemHeight = DeviceUiUtils.dipToPx(this, 43);
				for (int i = 0; i < totals.size(); i++) {
					tabTitles[i] = totals.get(i).getTitle();
					// If several titles match, the last one wins; if none match, selectedIndex
					// keeps its previous value, 0 at first.
					if (StringUtil2.isNotBlank(initialTitle)) {//点击后弹出来要去到的Vip特权标题
						if (initialTitle.equals(tabTitles[i])) {
							selectedIndex = i;
						}
					}
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							0, tabItemHeight, 1);
					View titleView = inflater.inflate(R.layout.viptabitem_obdario, null);
					RelativeLayout vipTabItemLayout = (RelativeLayout) titleView.findViewById(R.id.vipTabItemLayout);
					TextView titleTextView = (TextView) titleView.findViewById(R.id.titleText);
					TextView titleIndicator = (TextView) titleView.findViewById(R.id.titleIndicator);

					// The tab's index is stored as its tag and read back in tabClickListener.
					vipTabItemLayout.setTag(i);
					vipTabItemLayout.setOnClickListener(tabClickListener);
					if (StringUtil2.isNotBlank(tabTitles[i])) {
						titleTextView.setText(tabTitles[i]);
					}

					// Tab 0 is styled as selected here; setupViewPager restyles the tabs when
					// another index was chosen.
					if (i == 0) {
						titleTextView.setTextColor(ResourceUtil.getColor2(R.color.deepskyblue));
						titleIndicator.setVisibility(View.VISIBLE);
					} else {
						titleTextView.setTextColor(ResourceUtil.getColor2(R.color.item_title));
						titleIndicator.setVisibility(View.INVISIBLE);
					}
					tabTextViews.add(titleTextView);
					tabIndicators.add(titleIndicator);
					if (tabContainer != null) {
						tabContainer.addView(titleView, layoutParams);

						// 添加分割线
						View verticalLine = new View(this);
						// A 1 px wide, 14 dp tall divider follows every tab, the last one
						// included.
						int verticalLineHeight = DeviceUiUtils.dipToPx(this, 14);
						LinearLayout.LayoutParams vlineLayoutParams = new LinearLayout.LayoutParams(
								1, verticalLineHeight);
						verticalLine.setBackgroundColor(Color.parseColor("#e8e8e8"));
						tabContainer.addView(verticalLine, vlineLayoutParams);
					}

					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					List<VipInfo> temp = totals.get(i).getInfo();

					View view = inflater.inflate(R.layout.vip_pop_scroll_layout_obdario, null);
					topInfoLayouts[i] = (LinearLayout) view.findViewById(R.id.pop_scroll_content);
					topInfoLayouts[i].removeAllViews();
					// Only the first row gets a 1 px top margin; with 3 infos, row 1 has topMargin
					// 1 and rows 2 and 3 share lParams.
					int jj = 1;
					for (VipInfo vip : temp) {
						VipTopLineView vipTopLineView = new VipTopLineView(this);
						if (jj == 1) {
							LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							topParams.topMargin = 1;
							topInfoLayouts[i].addView(vipTopLineView, topParams);
						} else {
							topInfoLayouts[i].addView(vipTopLineView, lParams);
						}

						// Rows report back through onMapResult, such as the buy request handled
						// there.
						vipTopLineView.setiLayoutCallback(this);
						vipTopLineView.setData(vip);
						jj++;
					}

					List<VipRight> tempRights = totals.get(i).getRights();
					rightsLayouts[i] = (LinearLayout) view.findViewById(R.id.gridContainerLayout);
					rightsLayouts[i].removeAllViews();
					LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Same rule for the rights rows: the first has a 1 px top margin, the rest
					// share rightParams.
					int kk = 1;
					for (VipRight right : tempRights) {
						VipBelowLineView vipBelowLineView = new VipBelowLineView(this);
						if (kk == 1) {
							LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							topParams.topMargin = 1;
							rightsLayouts[i].addView(vipBelowLineView, topParams);
						} else {
							rightsLayouts[i].addView(vipBelowLineView, rightParams);
						}

						vipBelowLineView.setiLayoutCallback(this);
						vipBelowLineView.setData(right);
						kk++;
					}

					// Added in loop order, so page i matches tab i and the tab lists.
					pages.add(view);
				}

				if (pages != null && pages.size() > 0) {
					setupViewPager();
				}
			}
		}
	}

	private void readTitleFromIntent() {
		initialTitle = getIntent().getStringExtra("title");
	}

	/**
	 * 初始化ViewPager
	 *
	 *
	 */
	private void setupViewPager() {
		viewPager = (VipViewPager) findViewById(R.id.vipViewPager);
		pagerAdapter = new VipViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectedIndex = position;
				updateTabSelection(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The pager starts at page 0 and tab 0 is already styled, so only a non-zero index needs
		// moving and restyling.
		if (selectedIndex > 0) {
			viewPager.setCurrentItem(selectedIndex);
			updateTabSelection(selectedIndex);
		}
	}

	/**
	 * 更新标签选中状态
	 *
	 * @param position 选中的页
	 */
	private void updateTabSelection(int position) {
		// Relies on tabTextViews and tabIndicators having the same size as pages, which initData
		// keeps by adding one of each per loop.
		if (pages != null && pages.size() > 0) {
			for (int i = 0; i < pages.size(); i++) {
				if (i == position) {
					tabTextViews.get(i).setTextColor(ResourceUtil.getColor2(R.color.deepskyblue));
					tabIndicators.get(i).setVisibility(View.VISIBLE);
				} else {
					tabTextViews.get(i).setTextColor(ResourceUtil.getColor2(R.color.item_title));
					tabIndicators.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}


	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the index set as the tag in initData; a click on the tab already shown does
			// nothing.
			int i = (int) v.getTag();
			if (selectedIndex != i) {
				selectedIndex = i;
				// viewPager stays null until setupViewPager has run; before that a click only
				// changes selectedIndex.
				if (viewPager != null) {
					viewPager.setCurrentItem(selectedIndex);

					updateTabSelection(selectedIndex);
				}
			}
		}
	};

	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// After a recharge, VIP info is reloaded and the user info is fetched again with
			// location index 1 passed before index 0.
			if (action.equals(BroadcastActions.rechargeOk)) {
				new VipInfoAsyncTask(VipActivity.this).start(new Void[0]);
				Double [] loc_arr = ApplicationBase.getLocation();
				new UserInfoFetchTask(VipActivity.this,1).start(new String[]{ApplicationBase.getCurrentLoginInfo().getUserid(), String.valueOf(loc_arr[1]), String.valueOf(loc_arr[0])});
			}
		}
	};

	@Override
	public void onDataLoaded(int loader, Map<String, Object> data) {
		if (loader == 1) {
			// The cast unboxes "suc"; a successful load rebuilds all tabs and pages from the
			// freshly cached string.
			if ((boolean) data.get("suc")) {
				initData();
			}
		}
	}

	@Override
	public void onMapResult(int what, Map dataMap) {
		// Only what 2 is handled; every other value is ignored.
		switch (what) {
			case 2:
				// The buy request of a VIP row (VipTopLineView sends PrivilegeActivity.buyRequest). It
				// opens the recharge-way screen with that row's title, price, product id, pay modes
				// and the VipInfo itself.
				VipInfo vipInfo = (VipInfo) dataMap.get("vipInfo");
				Intent intent = new Intent(VipActivity.this, ChooseRechargeWayActivity.class);
				intent.putExtra("goldcoin", vipInfo.getTitle());
				intent.putExtra("money", vipInfo.getPrice_text());
				intent.putExtra("id", vipInfo.getProduct_id());
				intent.putExtra("pay_type", vipInfo.getPay_modes());
				intent.putExtra("vipInfo", vipInfo);
				startActivity(intent);
				break;
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
			case R.id.returntextView:
				finish();
				break;

			// The header button, labelled with app_vip in onCreate, opens customer service.
			case R.id.btnSend://VIP客服
				CustomerServiceHelper.open(this);
				break;

			default:
				break;
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is then set to null and the
		// selected index reset.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = null;
		selectedIndex = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
