/*
 * Shows a paged list of live-stream tabs built from a JSON list cached in preferences, under a
 * title bar with a create-live button and a ranking button. onCreate reads the launch extras,
 * styles the status and title bars, builds the pager from the cache, registers a receiver for
 * refresh broadcasts and may jump to the follow tab. A per-user "new notice" preference drives the
 * follow-tab red dot: the dot is shown while the notice is present. The notice is emptied, with an
 * EVENT_CODE_0048 event, when the follow tab is current. While resumed, a timer broadcasts a
 * live-list request every minute; permission and activity results lead to the live-stream screen
 * or to location reporting.
 */
package com.obdario.find.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.family.fragment.FamilyFragment;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.nearby.model.bean.AudioRoomBean;
import com.obdario.ranking.task.RankConfigTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live tab activity with tabs built from the cached live tab list.
 */
@EventBusEnabled
public class FindActivityNew extends BaseFragmentActivity implements View.OnClickListener {

    private CommonTitleView titleView;
    public ViewPager viewPager;
    private RelativeLayout emptyLayout;
    private TextView retryText;
    private ImageView placeholderImage;
    private TextView errorText;
    public LiveTabPagerAdapter pagerAdapter;
    /**
     * Tab definitions parsed from the live_tabs preference and reassigned by each setupTabs call
     * and by the retry button; null when that preference is empty, so every reader checks for null
     * and compares sizes before indexing.
     */
    List<LiveRankingListType> typeList;
    /**
     * Launch extra KEY_ISFIRSTPAGE, default 0. With 0 the header is transparent, there is no back
     * button and back presses go to AppUtils.handleBackPressed. Any other value shows a back
     * button, and exactly 1 also enables hardware acceleration; the value is passed to every tab
     * fragment.
     */
    private int firstPageFlag;
    /**
     * True from the end of onResume until onPause.
     */
    public boolean resumed;
    /**
     * This timer and the task below are created together in startRefreshTimer and released
     * together in cancelRefreshTimer, so both are set or both are null.
     */
    private Timer refreshTimer;
    private ImageView backButton;
    private TimerTask refreshTimerTask;

    public static String lastLiveTag;
    /**
     * Never reassigned in this class, so the style checks that test it vary only with
     * firstPageFlag.
     */
    private boolean useTransparentBar = true;
    /**
     * Launch extra KEY_GO_FOLLOW, read once by selectFollowTab at the end of onCreate.
     */
    private boolean goFollowTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These inherited flags are set before super.onCreate runs, so that call already sees
        // them.
        if (useTransparentBar) {
            initFullStatusBar = false;
            applyStatusBarStyle = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_live_main_old);

        firstPageFlag = this.getIntent().getIntExtra("KEY_ISFIRSTPAGE", 0);
        goFollowTab = this.getIntent().getBooleanExtra("KEY_GO_FOLLOW", false);

        if (firstPageFlag == 1) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Only firstPageFlag 0 gets the transparent status bar; any other value gets a
        // transparent_white bar color.
        if (useTransparentBar && firstPageFlag == 0) {
            ActivityHelper.StatusBarUtils.setTransparentStatusBar(this);
            ActivityHelper.StatusBarUtils.setStatusBarColor(this, 2131100210, true);
        } else {
            ActivityHelper.StatusBarUtils.setStatusBarColor(this, R.color.transparent_white, true);
        }
        setRootViewFitsSystemWindows(false);
        ActivityHelper.StatusBarUtils.setBarHeight(findViewById(R.id.header));

        // initView must run first because setupTabs uses viewPager and titleView. setupTabs can
        // run before registerTabReceiver because tabReceiver is already non-null from its
        // initializer, so its destroyed check passes.
        initView();
        setupTabs();
        registerTabReceiver();
        updateTitleBarStyle();

        // A rank_list_site value of "2" keeps the secondary right icon visible. Any other value,
        // including a missing preference, hides it and overrides the VISIBLE set in initView.
        if (PreferenceUtils.getString("rank_list_site", "").equals("2")) {
            titleView.getIvRightSub().setVisibility(View.VISIBLE);

        } else {
            titleView.getIvRightSub().setVisibility(View.GONE);

        }

        // Runs last so typeList and the adapter are already in place.
        selectFollowTab();
    }

    /**
     * Switches to the follow tab when the activity was opened with KEY_GO_FOLLOW.
     */
    private void selectFollowTab() {
        // Nothing happens when the extra is absent or no tabs are cached; a list with no tab named
        // follow also keeps the default tab.
        if (!goFollowTab || typeList == null) {
            return;
        }
        int followIndex = -1;
        for (int i = 0; i < typeList.size(); i++) {
            if ("follow".equals(typeList.get(i).getName())) {
                followIndex = i;
                break;
            }
        }
        if (followIndex != -1) {
            viewPager.setCurrentItem(followIndex);
            // Posted so the refresh runs after the pager has attached the newly selected page;
            // passing true only refreshes a stale list.
            viewPager.post(() -> refreshCurrentFragment(true));
        }
    }

    private void initView() {
        // Any non-zero firstPageFlag shows a back button that finishes the activity.
        if (firstPageFlag != 0) {
            backButton = findViewById(R.id.btn_left);
            backButton.setOnClickListener(v -> finish());
            backButton.setVisibility(View.VISIBLE);
        }

        titleView = (CommonTitleView) findViewById(R.id.titleview);
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getIvRightSub().setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams ivRightSubParams = (RelativeLayout.LayoutParams) titleView.getIvRightSub().getLayoutParams();
        ivRightSubParams.topMargin = getResources().getDimensionPixelSize(R.dimen.btn_rank_top);
        // Worked number: at density 3 and scale 1.0, 32dp is 96px, so this icon is 96 + 30 = 126px
        // wide and 96px tall. The camera icon below adds 8dp instead, giving 120px. Both icons
        // send clicks to onClick.
        ivRightSubParams.width = (int) (DensityUtils.dp2px(this, 32) * ViewHelper.getInstance().getScale()
                + DensityUtils.dp2px(this, 10));
        ivRightSubParams.height = (int) (DensityUtils.dp2px(this, 32) * ViewHelper.getInstance().getScale());
        titleView.getIvRightSub().setImageResource(R.drawable.m_btn_rank_drawable);
        titleView.getIvRightSub().setOnClickListener(this);

        titleView.getIv_right().setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) titleView.getIv_right().getLayoutParams();
        ivParams.topMargin = getResources().getDimensionPixelSize(R.dimen.btn_rank_top);
        ivParams.width = (int) (DensityUtils.dp2px(this, 32) * ViewHelper.getInstance().getScale()
                + DensityUtils.dp2px(this, 8));
        ivParams.height = (int) (DensityUtils.dp2px(this, 32) * ViewHelper.getInstance().getScale());
        titleView.getIv_right().setImageResource(R.drawable.m_btn_wantlv_camera_big_background);
        titleView.getIv_right().setOnClickListener(this);

        emptyLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        emptyLayout.setOnClickListener(this);
        retryText = (TextView) findViewById(R.id.load_error_retry);
        retryText.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.load_error_text);
        // Shown through emptyLayout when no tabs are cached.
        errorText.setText("数据加载失败");
        placeholderImage = (ImageView) findViewById(R.id.load_error_icon);
        placeholderImage.setImageResource(R.drawable.m_icon_blank_find);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so up to five tab fragments exist
        // at once and moving between nearby tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);

        addPageSelectListener();
    }

    private void updateTitleBarStyle() {
        View top_head = findViewById(R.id.top_layout);
        View top_head_tab = findViewById(R.id.scrollableTabContainer);
        // Same condition as the status-bar choice in onCreate. Transparent mode gives translucent
        // backgrounds and shows the live_sissues layout and its bottom line. Otherwise the title
        // and tab strip are white, the tab container uses bg_color, and those two views are
        // hidden.
        if (useTransparentBar && firstPageFlag == 0) {
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.translucent));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(tech.sud.gip.SudGIPWrapper.R.color.transparent));
            findViewById(R.id.live_sissues_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.line_live_sissues_bottom).setVisibility(View.VISIBLE);
            top_head.setBackgroundColor(getResources().getColor(R.color.translucent));
            top_head_tab.setBackgroundColor(getResources().getColor(R.color.translucent));
        } else {
            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(com.luck.picture.lib.R.color.common_white));
            findViewById(R.id.live_sissues_layout).setVisibility(View.GONE);
            findViewById(R.id.line_live_sissues_bottom).setVisibility(View.GONE);
            top_head_tab.setBackgroundColor(getResources().getColor(R.color.bg_color));
            top_head.setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
        }
    }

    private void addPageSelectListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Acts only when the follow tab is selected while its red point is showing: the
                // dot is hidden, the per-user notice is emptied and EVENT_CODE_0048 is sent. The
                // size and tab-count checks cover a position beyond the cached list or the tab
                // strip.
                if (typeList != null && typeList.size() > position) {
                    if ("follow".equals(typeList.get(position).getName())) {
                        int count = titleView.getTab_layout().getTabCount();
                        TabLayout.Tab tabView = titleView.getTab_layout().getTabAt(position);
                        if (count > position && tabView != null) {
                            View tab = tabView.getCustomView();
                            if (tab instanceof CustomTabItemView) {
                                CustomTabItemView tabItemView = (CustomTabItemView) tab;
                                if (tabItemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                                    tabItemView.getIv_red_point().setVisibility(View.GONE);
                                    PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Shows the red dot on the follow tab unless it is the current tab.
     * When the follow tab is current and visible, the stored notice is cleared instead.
     */
    private void showFollowRedDot() {
        if (typeList == null || viewPager == null || titleView == null) {
            return;
        }
        // Worked case: with tabs [hot, follow, new] and current item 0, the loop below reaches i =
        // 1 and shows that tab's red point. With current item 1, the notice is cleared instead,
        // and only while the activity is visible.
        int currentIdx = viewPager.getCurrentItem();
        if (typeList.size() > currentIdx && "follow".equals(typeList.get(currentIdx).getName())) {
            // User is on follow tab now - clear any notification
            if (isActivityVisible()) {
                PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                // Any EVENT_CODE_0048 that onMessageEvent handles after this finds the notice
                // empty, so it does not call showFollowRedDot again.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
            }
            return;
        }
        // User is NOT on follow tab - show red dot
        int count = titleView.getTab_layout().getTabCount();
        // The tab strip is still empty before setupTabs has run.
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tabView = titleView.getTab_layout().getTabAt(i);
            // Tabs without a CustomTabItemView have no red point and are skipped; only the first
            // follow tab is marked.
            if (tabView == null || tabView.getCustomView() == null || !(tabView.getCustomView() instanceof CustomTabItemView)) {
                continue;
            }
            CustomTabItemView tabItemView = (CustomTabItemView) tabView.getCustomView();
            if (typeList.size() > i && "follow".equals(typeList.get(i).getName())) {
                tabItemView.getIv_red_point().setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Stops the repeating broadcast and drops both references. Null fields are skipped and
     * exceptions from cancel are ignored, so startRefreshTimer and onPause can call this when
     * nothing is scheduled.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
            }
            refreshTimer = null;
        }
        if (refreshTimerTask != null) {
            try {
                refreshTimerTask.cancel();
            } catch (Exception e) {
            }
            refreshTimerTask = null;
        }
    }

    /**
     * Unlike showFollowRedDot, this has no visibility check and does not hide the dot view. It
     * only empties the stored notice and sends EVENT_CODE_0048 when the follow tab is current.
     */
    private void clearFollowRedDot() {
        if (typeList == null || viewPager == null || titleView == null) {
            return;
        }
        int currentIdx = viewPager.getCurrentItem();
        if (typeList.size() > currentIdx && "follow".equals(typeList.get(currentIdx).getName())) {
            PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
        }
    }

    /**
     * Runs the rank configuration task. Because the task returns Void, loadCallback rebuilds the
     * tabs by having setupTabs read the live_tabs preference again.
     */
    private void requestLiveTabs() {
        RankConfigTask task = new RankConfigTask();
        task.setListener(loadCallback);
        task.executeTask(new Void[0]);
    }

    /**
     * Runs when the task finishes; setupTabs returns early if onDestroy has already nulled
     * tabReceiver.
     */
    private CallbackAsyncTask2.Listener loadCallback = new CallbackAsyncTask2.Listener<Void, Void>() {
        @Override
        protected void onPostExecute(Void aVoid) {
            setupTabs();
        }
    };

    /**
     * Returns the first tab whose is_default is 1, else 0. Example: is_default values [0, 0, 1, 1]
     * give index 2. Only setupTabs calls it, after checking that typeList is non-empty.
     */
    private int findDefaultTabIndex() {
        for (int i = 0; i < typeList.size(); i++) {
            if (1 == typeList.get(i).getIs_default()) {
                return i;
            }
        }
        return 0;
    }

    @Nullable
    private List<LiveRankingListType> loadCachedTabs() {
        // Parses the preference with the shared Gson instance as a list of LiveRankingListType; an
        // empty preference yields null.
        String json = PreferenceUtils.getString("live_tabs", "");
        if (!StringUtil2.isEmpty(json)) {
            return ImageLoaderConfig.gson.fromJson(json, new TypeToken<List<LiveRankingListType>>() {
            }.getType());
        }
        return null;
    }

    private void setupTabs() {
        // onDestroy nulls tabReceiver, so this check stops a late task callback from building
        // pages on a destroyed activity.
        if (tabReceiver == null) {
            return;
        }
        typeList = loadCachedTabs();
        if (typeList != null && typeList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            // Every call creates a new adapter, replacing the previous pages.
            pagerAdapter = new LiveTabPagerAdapter(this);
            pagerAdapter.setTypeList(typeList);
            viewPager.setAdapter(pagerAdapter);

            titleView.getTab_layout().setVisibility(View.VISIBLE);
            // setupWithViewPager fills the tab strip from the adapter's page titles.
            // setTabsAtPosition then runs on the same list, and the default tab is chosen only
            // after the tabs exist.
            titleView.getTab_layout().setupWithViewPager(viewPager);
            titleView.setTabsAtPosition(typeList, 1);
            viewPager.setCurrentItem(findDefaultTabIndex());

            String live_notice_str = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
            // A notice counts only when it is longer than three characters; shorter or empty
            // values leave the dot alone.
            if (StringUtils2.isNotEmpty(live_notice_str) && live_notice_str.length() > 3) {
                showFollowRedDot();
            }
        } else {
            // With no cached tabs the error layout and its retry text appear; onClick handles the
            // retry.
            emptyLayout.setVisibility(View.VISIBLE);
            retryText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one fragment per cached tab type. Tabs named family get FamilyFragment and all others
     * get LiveListFragment; each receives the tab's name, location, title, column count and
     * firstPageFlag as arguments.
     */
    private class LiveTabPagerAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        public LiveTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, LiveRankingListType rankListType) {
            Bundle bundle = new Bundle();
            String name = rankListType.getName();
            bundle.putString("KEY_LIVE_NAME", name);
            // A null location or title becomes an empty string.
            bundle.putString("KEY_SHOW_LOC", StringUtils2.emptyIfNull(rankListType.getShow_loc()));
            bundle.putString("KEY_SHOW_NAME", StringUtils2.emptyIfNull(rankListType.getTitle()));
            bundle.putInt("KEY_LIVE_COLNUM", rankListType.getColnum());
            bundle.putInt("KEY_LIVE_ISFIRSTPAGE", firstPageFlag);
            Class<?> fragmentClass = LiveListFragment.class;
            if ("family".equals(name)) {
                fragmentClass = FamilyFragment.class;
            }
            // The last argument is true only for the first page.
            return BasePagerFragment.newPagerFragment(context, fragmentClass, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType rankListType) {
            return rankListType.getTitle();
        }
    }

    private void checkCreateLive() {
        //判断是否有语聊在进行中
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }
        // A true return means the controller handled create_live. Its callback with result 1 runs
        // every check again from the top.
        if (LiveAudioRoomController.getInstance().handleActionWithCallback(FindActivityNew.this, "create_live", new ResultCallback() {
            @Override
            public void callback(int result, Object o) {
                if (result == 1) {
                    checkCreateLive();
                }
            }

            @Override
            public void callback(int i, Object o, Object o1, Object o2) {

            }
        })) {
            return;
        }
        if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getAudio_room() != null) {
            AudioRoomBean audioRoomBean = ApplicationBase.getCurrentUserInfo().getAudio_room();
            // A popup tips list wins over a toast tip; either one ends the flow without
            // broadcasting.
            if (ListUtils.isNotEmpty(audioRoomBean.getCreate_tips_popup())) {
                new DialogButtonHandler().showTipsPopup(this, 5, "",
                        audioRoomBean.getCreate_tips_popup());
                return;
            } else if (StringUtils2.isNotEmpty(audioRoomBean.getCreate_tips_toast())) {
                ToastUtils.show(audioRoomBean.getCreate_tips_toast());
                return;
            }
        }

        String statement = PreferenceUtils.getString("first_live", "");
        String needShow = PreferenceUtils.getString("first_live_show", "");
        // A non-empty first_live statement is shown once in a dialog, and liveVertify is broadcast
        // only on confirm. Confirming stores first_live_show "1", so later calls broadcast
        // directly.
        if (!TextUtils.isEmpty(statement) && !"1".equals(needShow)) {
            AnnounceDialog dialog = new AnnounceDialog(this);
            dialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.liveVertify));
                    PreferenceUtils.putString("first_live_show", "1");
                }

            });
            dialog.showUsageGuide(statement, 3);
        } else {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.liveVertify));
        }
    }

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context2, Intent intent) {
            if (intent == null) {
                return;
            }
            // A liveRefresh broadcast reloads the current list page, and only if that page is
            // visible.
            String action = intent.getAction();
            if (action.equals(BroadcastActions.dynamicMainTabNewRed)) {
            } else if (action.equals(BroadcastActions.liveRefresh)) {
                refreshCurrentFragment(false);
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private void registerTabReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.dynamicMainTabNewRed);
        filter.addAction(BroadcastActions.liveRefresh);
        registerReceiver(tabReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver also marks the activity as destroyed for setupTabs.
        if (tabReceiver != null) {
            unregisterReceiver(tabReceiver);
            tabReceiver = null;
        }
    }

    private void startRefreshTimer() {
        // Cancels any earlier schedule so resumes never stack timers. The task first fires after
        // 60 s, then every 60 s, on the timer's own thread. It broadcasts liveRequestLiveList with
        // index 1 until onPause cancels it.
        cancelRefreshTimer();
        refreshTimer = new Timer();
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(BroadcastActions.liveRequestLiveList);
                intent.putExtra("index", 1);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        };
        refreshTimer.schedule(refreshTimerTask, 60000L, 60000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefreshTimer();
        CommonUtils.showYouthModelDialog(this, "live");

        // Only when firstPageFlag is 0 and common_KEY_TAB_FOLLOW_SWITCH is not "1": a pending
        // notice longer than three characters moves the pager to the follow tab and refreshes it
        // if stale.
        if (firstPageFlag == 0 && !"1".equals(PreferenceManager2.getInstance().getString("common_KEY_TAB_FOLLOW_SWITCH", ""))) {
            String live_notice_str = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
            if (StringUtils2.isNotEmpty(live_notice_str) && live_notice_str.length() > 3) {
                int followIndex = -1;
                if (typeList != null) {
                    for (int i = 0; i < typeList.size(); i++) {
                        if ("follow".equals(typeList.get(i).getName())) {
                            followIndex = i;
                            break;
                        }
                    }
                }
                if (followIndex != -1) {
                    viewPager.setCurrentItem(followIndex);
                    viewPager.post(() -> { refreshCurrentFragment(true); });
                }
            }
        }
        // setCurrentItem updates the current index immediately, so after the jump above this sees
        // the follow tab and empties the notice. Without a jump it clears only if follow was
        // already current.
        clearFollowRedDot();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelRefreshTimer();
        resumed = false;
    }

    /**
     * Refresh current fragment in ViewPager.
     *
     * @param fromTabClick true to refresh if stale, false to reload if visible
     */
    public void refreshCurrentFragment(boolean fromTabClick) {
        // Does nothing before any tabs are built, and leaves fragments other than
        // LiveListFragment, such as FamilyFragment, alone.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (!(fragment instanceof LiveListFragment)) {
            return;
        }
        LiveListFragment liveListFragment = (LiveListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fromTabClick) {
            liveListFragment.refreshIfStale(true);
        } else {
            liveListFragment.reloadIfVisible();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 9923 acts: it posts EVENT_CODE_0112 carrying whether coarse
        // location is granted, then reports permissions.
        if (resultCode == Activity.RESULT_OK && requestCode == 9923) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0112",
                    PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
            TaskPermissionManager.getInstance().reportPermissions(this, "");
        }
    }

    @Override
    public void onClick(View v) {
        // iv_right starts the create-live checks. iv_right2 opens the link stored in
        // common_KEY_LIVE_RANK_TAG or, when that is empty, the built-in ranking list.
        switch (v.getId()) {
            case R.id.iv_right:
                checkCreateLive();
                break;
            case R.id.iv_right2:
                String rankUrl = PreferenceManager2.getInstance().getString("common_KEY_LIVE_RANK_TAG", "");
                if (StringUtils2.isNotEmpty(rankUrl)) {
                    ConfigResponseParser.openLink(rankUrl, this);
                } else {
                    //打开排行榜
                    RankAndUserNavigator.openRankList(this, "");
                }
                break;
            case R.id.load_error_retry:
                emptyLayout.setVisibility(View.GONE);
                typeList = loadCachedTabs();
                // Cached tabs are reused only once ApplicationBase.configLoaded is set; otherwise
                // the tabs are fetched again. emptyLayout is hidden first, and setupTabs shows it
                // again if the list is still empty.
                if (ApplicationBase.configLoaded && typeList != null && typeList.size() > 0) {
                    setupTabs();
                } else {
                    requestLiveTabs();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The base class handles its events first.
        super.onMessageEvent(event);
        String eventCode = event.getCode();
        int codeHash = eventCode.hashCode();
        // The hash comparison is paired with equals, so only the exact code EVENT_CODE_0048 maps
        // to 0 and every other code maps to -1.
        int index = codeHash != -1593872367 || !eventCode.equals("EVENT_CODE_0048") ? -1 : 0;
        if (index == 0) {
            // Re-reads the notice and shows the dot only when it is longer than three characters.
            String live_notice_str = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
            if (StringUtils2.isNotEmpty(live_notice_str) && live_notice_str.length() > 3) {
                showFollowRedDot();
            }
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A checkPermission result of 0 equals PackageManager.PERMISSION_GRANTED. With both
            // granted, live entry starts. Otherwise the microphone settings prompt comes first,
            // and the camera prompt appears only when the microphone is granted and the camera is
            // not.
            if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) == 0
                    && PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) == 0) {
                startLiveEntry();
            } else if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
                Intent intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("from", "MainTabActivity");
                intent.putExtra("title", "权限申请");
                intent.putExtra("content", "示例应用需要获取麦克风权限，才能直播。\n\n请在设置-应用-示例应用-权限中开启相关权限");
                intent.putExtra("ok_text", "去设置");
                startActivity(intent);
            } else if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != 0) {
                Intent intent = new Intent(this, AlertDialogActivity.class);
                intent.putExtra("from", "MainTabActivity");
                intent.putExtra("title", "权限申请");
                intent.putExtra("content", "示例应用需要获取照相机权限。\n\n请在设置-应用-示例应用-权限中开启相关权限");
                intent.putExtra("ok_text", "去设置");
                startActivity(intent);
            }
        } else if (requestCode == 9922 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION).withInt("KEY_PERMISSION_KEY", 1).navigation(this, 9911);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0112",
                        PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                TaskPermissionManager.getInstance().reportPermissions(this, "");
            }
        }
    }

    private void startLiveEntry() {
        // UpLoadingActivity opens while the beauty model still needs downloading; otherwise the
        // stream screen from LiveTypeManager opens with role 1.
        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(this, LiveTypeManager.getInstance().getLiveStreamClass());
            intent.putExtra("role", 1);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, UpLoadingActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With firstPageFlag 0, back is consumed and passed to AppUtils.handleBackPressed; any
        // other value gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (firstPageFlag == 0) {
                AppUtils.handleBackPressed(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
