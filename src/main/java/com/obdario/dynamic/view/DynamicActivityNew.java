/*
 * Shows a tabbed pager of feed categories that is built from a JSON list cached under
 * "dynamiclist_type". When that list is missing or empty, an empty view is shown instead; tapping
 * it either fetches the categories with RankConfigTask or re-reads the cache. Each category
 * becomes a pager page through DynamicTypePagerAdapter. A registered receiver reacts to
 * indicator-refresh and feed-event broadcasts. A gender choice returned from a filter screen is
 * stored in preferences and rebroadcast as ACTION_GENDER_FILTER.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.common.GsonHelper;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.dynamic.fragment.DynamicListFragment;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.task.RankConfigTask;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DynamicActivityNew extends BaseFragmentActivity {
	private DynamicTypePagerAdapter pagerAdapter;
	private TabPageIndicator       tabIndicator;
	private ViewPager viewPager;
	private View      emptyView;
	private ProgressBar loadingProgress;
	private TextView    statusText;
	private Button      backButton;
	/**
	 * Preference helper bound to the application context; it holds the "selectSex" value written
	 * here.
	 */
	private SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
	private DynamicActionReceiver dynamicReceiver;

	/**
	 * When RankConfigTask finishes, this rebuilds the tabs from the cached list.
	 */
	private CallbackAsyncTask2.Listener loadTypesCallback = new CallbackAsyncTask2.Listener<Void , Void>() {
		@Override protected void onPostExecute(Void aVoid) {
			refreshTypeList();
		}
	};

	private void loadDynamicTypes() {
		RankConfigTask task = new RankConfigTask();
		task.setListener(loadTypesCallback);
		task.executeTask(new Void[0]);
	}

	/**
	 * Parses the cached JSON into categories; a null parse result, such as from an empty cache,
	 * becomes an empty list and shows the empty state. On success the list is handed to the
	 * adapter and the adapter is set on the pager again.
	 */
	private void refreshTypeList() {
		String cache = PreferenceUtils.getString("dynamiclist_type", "");
		List<RankingListType> types = GsonHelper.gson.fromJson(cache,
				new TypeToken<List<RankingListType>>() {}.getType());
		if (types == null) {
			types = new ArrayList<>();
		}
		if (types != null && !types.isEmpty()) {
			emptyView.setVisibility(View.GONE);
			tabIndicator.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			pagerAdapter.setTypeList(types);
			viewPager.setAdapter(pagerAdapter);
			tabIndicator.h();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			statusText.setText(R.string.str_empty_content);
			tabIndicator.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once per user id: while the "firstFilterzp"+userid flag is still true (the default), it
	 * writes selectSex 0 for gender "1" or "2", then sets the flag to false.
	 */
	private void initFilterDefaults() {
		backButton.setBackgroundResource(0);
		if (SharePreferenceHelp.getInstance(this)
				.getBooleanValue("firstFilterzp" + ApplicationBase.getCurrentLoginInfo().getUserid(), true)) {
			if (ApplicationBase.getCurrentLoginInfo().getGender().equals("1")){
				prefHelper.setIntValue("selectSex",0);
			}else if(ApplicationBase.getCurrentLoginInfo().getGender().equals("2")){
				prefHelper.setIntValue("selectSex",0);
			}
			SharePreferenceHelp.getInstance(this)
					.setBooleanValue("firstFilterzp" + ApplicationBase.getCurrentLoginInfo().getUserid(), false);
		}
	}

	/**
	 * The null check on tabIndicator guards a broadcast arriving while the field is unset; feed
	 * events are only logged, with -1 when "event_tag" is absent.
	 */
	private class DynamicActionReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context , Intent intent) {
			if (BroadcastActions.ACTION_REFRESH_INDICATOR.equals(intent.getAction())){
				if (tabIndicator != null) {
					tabIndicator.i();
				}
			} else if (BroadcastActions.ACTION_DYNAMIC_EVENT.equals(intent.getAction())) {
				AppLogs.debug("===动态activity=model===="+intent.getIntExtra("event_tag",-1));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data) {
		// -1 is Activity.RESULT_OK. Sex position 1 or 2 is sent as the same string and stored as
		// is, while 3 means any gender and becomes "0" / 0. Any other value broadcasts with no
		// "gender" extra and leaves "selectSex" unchanged.
		if (requestCode == 1 && resultCode == -1) {
			Intent broadcastIntent  = new Intent(BroadcastActions.ACTION_GENDER_FILTER);
			int    selectSexPosition = data.getIntExtra("sex" , 0);
			if (selectSexPosition == 1) {
				broadcastIntent.putExtra("gender" , String.valueOf(selectSexPosition));
				prefHelper.setIntValue("selectSex",1);
			} else if (selectSexPosition == 2) {
				broadcastIntent.putExtra("gender" , String.valueOf(selectSexPosition));
				prefHelper.setIntValue("selectSex",2);
			} else if (selectSexPosition == 3) {
				broadcastIntent.putExtra("gender" , "0");
				prefHelper.setIntValue("selectSex",0);
			}
			ApplicationBase.instance.sendBroadcast(broadcastIntent);
		}
		super.onActivityResult(requestCode , resultCode , data);
	}


	public void onClick(View v) {
		switch (v.getId()){
			case R.id.imgBtnTitleRight1:
				if (NetworkUtils.isNetworkAvailable()) {
					Intent intent = new Intent(this , Dynamic_Multipic_Activity.class);
					intent.putExtra("tempindex" , 0);
					startActivity(intent);
				} else {
					DialogUtil.showToast(this , "网络异常，请检查网络" , 1);
				}

				break;
			case R.id.imgBtnBack:
			case R.id.mTitleLeftButton:
				finish();
				break;
			case R.id.emptyLayout:
				// While the progress bar is visible a load is already under way, so repeated taps
				// are ignored.
				if (loadingProgress.getVisibility() != View.VISIBLE) {
					loadingProgress.setVisibility(View.VISIBLE);
					statusText.setText(R.string.loading);
					String cache = PreferenceUtils.getString("dynamiclist_type", "");
					// An empty cache means no list has been stored yet, so it is fetched over the
					// network; otherwise the cached copy is parsed again.
					if ("".equals(cache)) {
						loadDynamicTypes();
					} else {
						refreshTypeList();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_include_fragment);
		setRootViewFitsSystemWindows(false);
		getStatusBarHelper().setDarkFont(false);
		View statusBarView = findViewById(R.id.statusBarView);
		ViewGroup.LayoutParams statusBarParams = statusBarView.getLayoutParams();
		// The spacer takes the status bar height only in immersive mode, so content is not drawn
		// under the bar; otherwise it collapses to 0.
		statusBarParams.height = getStatusBarHelper().isImmersive()  ? getStatusBarHeight(this) : 0;
		statusBarView.setLayoutParams(statusBarParams);
		backButton = (Button)findViewById(R.id.imgBtnBack);
		backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_back_white, 0);
		backButton.setVisibility(View.VISIBLE);

		Button button = (Button) findViewById(R.id.imgBtnTitleRight1);
		button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_release_dynamic, 0);
		button.setVisibility(View.VISIBLE);
		emptyView = findViewById(R.id.emptyLayout);
		loadingProgress = (ProgressBar) findViewById(R.id.progessBar);
		statusText = (TextView) findViewById(R.id.emptyStatusText);
		viewPager = findViewById(R.id.pager);
		pagerAdapter = new DynamicTypePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
		// Must come after the pager, adapter, indicator and empty views are assigned, since
		// refreshTypeList touches all of them.
		refreshTypeList();
		initFilterDefaults();
		dynamicReceiver = new DynamicActionReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_REFRESH_INDICATOR);
		intentFilter.addAction(BroadcastActions.ACTION_DYNAMIC_EVENT);
		registerReceiver(dynamicReceiver,intentFilter);

		// The back button is made visible and styled above, but it ends up hidden.
		backButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the field to null afterwards keeps a second onDestroy call from unregistering
		// the same receiver twice.
		if (dynamicReceiver != null) {
			unregisterReceiver(dynamicReceiver);
		}
		dynamicReceiver = null;
	}

	/**
	 * 不保存界面状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	/**
	 * Consuming KEYCODE_BACK by returning true stops the default finish;
	 * AppUtils.handleBackPressed decides what back does.
	 */
	@Override public boolean onKeyDown(int keyCode , KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.handleBackPressed(this);
			return true;
		}
		return super.onKeyDown(keyCode , event);
	}

	@Override protected void onResume() {
		super.onResume();
		String is_lock_user = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_user" , "0");

		// Checked on every resume, so ACTION_USER_LOCKED with event_tag 2 is sent again each time
		// the screen returns while the flag is "1".
		if (is_lock_user != null && "1".equals(is_lock_user)){
			Intent locationG = new Intent(BroadcastActions.ACTION_USER_LOCKED);
			locationG.putExtra("event_tag",2);
			ApplicationBase.instance.sendBroadcast(locationG);
		}
	}

	/**
	 * Turns each RankingListType into one pager fragment, with the tab title taken from getTitle.
	 */
	private static class DynamicTypePagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

		public DynamicTypePagerAdapter(FragmentActivity activity) {
			super(activity);
		}

		@Override public Fragment createFragment(int i , RankingListType type) {
			Class fc;
			Bundle b = new Bundle();
			List<RankingListType> subrank = type.getSubrank();
			// A category with a non-empty subrank gets a SubDynamicFragment that receives the
			// whole serialized type. A leaf category gets a DynamicListFragment that receives only
			// its name.
			if (subrank != null && !subrank.isEmpty()) {
				fc = SubDynamicFragment.class;
				b.putSerializable("key_dynamic_type" , type);
			} else {
				fc = DynamicListFragment.class;
				b.putString("dynamicTypeName" , type.getName());
			}
			// The last argument is true only for position 0.
			return BasePagerFragment.newPagerFragment(context , fc , b , i == 0);
		}

		@Override public CharSequence getPageTitle(int p , RankingListType type) {
			return type.getTitle();
		}
	}
}
