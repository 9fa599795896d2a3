/*
 * Hosts the private live room list as a tabbed ViewPager. Its tabs are parsed from JSON kept in
 * preferences under "private_live_tabs", and each page is a PrivateLiveListFragment configured by
 * tab name, title and column count. The starting tab is the one named by the Intent "type" extra,
 * otherwise the one flagged as default, otherwise the first. A red dot on the "follow" tab is
 * driven by a per-user notice string in preferences: it appears when that string is longer than
 * three characters and another tab is current, and it is cleared, by emptying the preference and
 * broadcasting privatelive_EVENT_CODE_007, when the follow tab is selected or resumed on. While
 * the activity is resumed, a Timer periodically posts privatelive_EVENT_CODE_001, and the right
 * title icon opens a create-room scheme, preceded by an announcement dialog until that dialog has
 * been confirmed once.
 */
package com.obdario.privatelive.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.privatelive.fragment.PrivateLiveListFragment;
import com.obdario.privatelive.model.result.PrivateLiveListResult;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Implements OnClickListener only for the right-hand create icon in the title bar; the back button
 * has its own lambda.
 */
public class PrivateLiveListActivity extends BaseObdaRioActivity implements View.OnClickListener {
    /**
     * 标题
     */
    private CommonTitleView titleView;

    /**
     * VewPager
     */
    public ViewPager viewPager;

    //用于ViewPager展示使用fragment
    public PrivateLiveTabAdapter tabAdapter;


    /**
     * 返回事件
     */
    private ImageView backButton;

    /**
     * True between onResume and onPause or onStop. It decides whether showFollowRedDot clears the
     * notice when the follow tab is current.
     */
    public boolean isVisible;
    /**
     * Tab name requested through the Intent "type" extra; when it is non-empty, it overrides the
     * is_default flag in findDefaultTabIndex.
     */
    private String type;

    /**
     * 排行榜tab
     */
    private List<LiveRankingListType> rankingTypes;

    /**
     * Set from outside through setCreatePop. When it has non-empty content, tapping the create
     * icon shows a dialog first.
     */
    private PrivateLiveListResult.CreatePopBean createPop;

    /**
     * Recreated on every resume and cancelled on pause, so the refresh event only fires while the
     * screen is in the foreground.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;


    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Guards against the tab list being missing or shorter than the pager's pages.
                if (rankingTypes == null || rankingTypes.size() <= i) {
                    return;
                }
                if ("follow".equals(rankingTypes.get(i).getName())) {
                    int tabCount = titleView.getTab_layout().getTabCount();
                    TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
                    if (tabCount > i) {
                        if (tab != null && tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                            CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                            if (customTabItemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                                customTabItemView.getIv_red_point().setVisibility(View.GONE);
                                // The notice is keyed per user by appending the user id to the
                                // prefix. Emptying it and broadcasting 007 makes the later length
                                // check in onMessageEvent fail, so the dot stays hidden.
                                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_007"));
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
     * 显示关注红点在已经有message消息的前提下
     */
    private void showFollowRedDot() {
        // Depends on setupTabs having run. When the follow tab is current, the notice counts as
        // seen and is cleared, but only while visible; when it is current but not visible, nothing
        // changes. Otherwise the dot is shown on the first tab named "follow".
        if (rankingTypes == null || viewPager == null || titleView == null) {
            return;
        }
        int cur = viewPager.getCurrentItem();
        if (rankingTypes.size() > cur && "follow".equals(rankingTypes.get(cur).getName())) {
            if (isVisible) {
                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_007"));
            }
        } else {
            int tabCount = titleView.getTab_layout().getTabCount();
            if (tabCount > 0) {
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
                    if (tab != null && tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                        if (rankingTypes.size() > i && "follow".equals(rankingTypes.get(i).getName())) {
                            customTabItemView.getIv_red_point().setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Can be called repeatedly: after the first call both fields are null, and later calls do
     * nothing.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
                //ignore
            }
            refreshTimer = null;
        }
        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e) {
                //ignore
            }
            refreshTask = null;
        }
    }



    private void openScheme(String scheme) {
        ConfigResponseParser.handleScheme(scheme, this);
    }

    /**
     * Same as the current-tab branch of showFollowRedDot but without the isVisible check. It is
     * needed because onResume calls it before isVisible is set to true.
     */
    private void clearFollowRedDot() {
        if (rankingTypes == null || viewPager == null || titleView == null) {
            return;
        }
        int cur = viewPager.getCurrentItem();
        if (rankingTypes.size() > cur && "follow".equals(rankingTypes.get(cur).getName())) {
            PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
            EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_007"));
        }
    }


    /**
     * Example: with type "follow" and tabs [hot, follow], the result is 1. With no type, the first
     * tab with is_default 1 wins. If nothing matches, the result is 0.
     */
    private int findDefaultTabIndex() {
        for (int i = 0; i < rankingTypes.size(); i++) {
            LiveRankingListType type = rankingTypes.get(i);
            if (StringUtils2.isNotEmpty(this.type)) {
                if (StringUtils2.nullToEmpty(type.getName()).equals(this.type)) {
                    return i;
                }
            } else {
                if (1 == type.getIs_default()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null for a blank stored string; otherwise the JSON is parsed with the shared Gson
     * instance into a list of tab entries.
     */
    private List<LiveRankingListType> loadTabs() {
        String barString = PreferenceUtils.getString("private_live_tabs", "");
        if (!StringUtil2.isBlank(barString)) {
            return ImageLoaderConfig.gson.fromJson(
                    barString,
                    new TypeToken<List<LiveRankingListType>>() {
                    }.getType()
            );
        }
        return null;
    }

    /**
     * The adapter is set before setupWithViewPager, so the tabs are built from the adapter's page
     * titles. The current item and the red dot are handled only after the tabs exist, because
     * showFollowRedDot reads the tab views. If no tabs are stored, the pager stays without an
     * adapter.
     */
    private void setupTabs() {
        rankingTypes = loadTabs();
        if (rankingTypes != null && rankingTypes.size() > 0) {
            tabAdapter = new PrivateLiveTabAdapter(this);
            tabAdapter.setTypeList(rankingTypes);
            viewPager.setAdapter(tabAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            titleView.getTab_layout().setupWithViewPager(viewPager);
            titleView.setTabsAtPosition(rankingTypes, 1);
            viewPager.setCurrentItem(findDefaultTabIndex());
            String message = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
            if (StringUtils2.isNotEmpty(message) && message.length() > 3) {
                showFollowRedDot();
            }
        }
    }

    private void startRefreshTimer() {
        // Cancelling first keeps two timers from running if onResume fires again without a pause
        // in between.
        cancelRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_001"));
            }
        };
        // The interval is stored in seconds and defaults to 60 when it parses to zero. For
        // example, "30" posts the first event after 30000 ms and then every 30000 ms; the
        // TimerTask runs on the Timer's own thread.
        long second = StringUtil2.parseLongOrZero(PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_FIXED_REFRESH_TIME", ""));
        if (second == 0) {
            second = 60;
        }
        refreshTimer.schedule(refreshTask, second * 1000L, second * 1000L);
    }


    /**
     * Static nested class, so it holds no implicit reference to the activity; the activity is
     * passed in through the constructor instead.
     */
    private static class PrivateLiveTabAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        PrivateLiveTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, LiveRankingListType liveRankingListType) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_LIVE_NAME", liveRankingListType.getName());
            bundle.putString("KEY_SHOW_NAME", StringUtils2.nullToEmpty(liveRankingListType.getTitle()));
            bundle.putInt("KEY_LIVE_COLNUM", liveRankingListType.getColnum());

            // Only the first page passes true as the final argument to newPagerFragment.
            return BasePagerFragment.newPagerFragment(activity, PrivateLiveListFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType item) {
            return item.getTitle();
        }
    }


    /**
     * Must run before setupTabs, which needs viewPager and titleView.
     */
    private void initView() {

        backButton = findViewById(R.id.private_live_back);
        backButton.setOnClickListener(v -> finish());
        backButton.setVisibility(View.VISIBLE);

        //标题
        titleView = findViewById(R.id.private_live_title_view);
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getRel_commontitleView().setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (titleView.getIv_right().getLayoutParams());
        layoutParams.topMargin = getResources().getDimensionPixelSize(com.rensavio.obdario.commonlibrary.R.dimen.dp_statusbar_mar);
        // The create icon is 32dp times the view scale high, and 8dp wider than that. With density
        // 2 and scale 1, it is 80 by 64 pixels.
        layoutParams.width = (int) (DensityUtils.dp2px(this, 32) * ViewHelper.getInstance().getScale() + DensityUtils.dp2px(this, 8));
        layoutParams.height = (int) (DensityUtils.dp2px(this, 32) * ViewHelper.getInstance().getScale());
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setOnClickListener(this);


        viewPager = findViewById(R.id.private_live_vp);
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        addPageListener();
    }

    public void setCreatePop(PrivateLiveListResult.CreatePopBean createPop) {
        this.createPop = createPop;
    }

    /**
     * The plain tag holds the scheme that onClick opens; the keyed tag create_room_bean holds
     * live_model, or an empty string when it is null. A null bean hides the icon.
     */
    public void bindCreateRoom(PrivateLiveListResult.CreateRoomBean createRoom) {
        if (createRoom != null) {
            titleView.getIv_right().setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(this, createRoom.getCreate_icon(), titleView.getIv_right(), 0);
            titleView.getIv_right().setTag(createRoom.getCreate_tag());
            titleView.getIv_right().setTag(R.id.create_room_bean, StringUtils2.nullToEmpty(createRoom.getLive_model()));
        } else {
            titleView.getIv_right().setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for an empty name, for missing tabs or when no tab matches. The loop has no
     * break, so the last tab with that name is chosen.
     */
    public void selectTabByName(String name) {
        if (StringUtils2.isEmpty(name) || ListUtils.isEmpty(rankingTypes)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < rankingTypes.size(); i++) {
            if (StringUtils2.nullToEmpty(rankingTypes.get(i).getName()).equals(name)) {
                index = i;
            }
        }
        if (index > -1 && viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.iv_right) {
            // Rapid repeat taps are dropped before any dialog or navigation happens.
            if (CommonUtils.isFastClick()) {
                return;
            }
            String refine = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_CREATE_IS_SHOW", "");
            // A stored "1" means the announcement was already confirmed, so the scheme opens
            // directly from then on.
            if (createPop != null && StringUtils2.isNotEmpty(createPop.getContent()) && !"1".equals(refine)) {
                AnnounceDialog dialog = new AnnounceDialog(PrivateLiveListActivity.this);
                dialog.setListener(new AnnounceDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // The flag is written only on confirm, and only confirming opens the
                        // scheme.
                        PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_CREATE_IS_SHOW", "1");
                        if (view.getTag() instanceof String) {
                            String scheme = (String) view.getTag();
                            openScheme(scheme);
                        }
                    }
                });
                dialog.showSimpleContent(createPop.getTitle(), createPop.getContent(), createPop.getButton_text());
            } else {
                if (view.getTag() instanceof String) {
                    String scheme = (String) view.getTag();
                    openScheme(scheme);
                }

            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privatelive_activity_list);
        ActivityHelper.StatusBarUtils.setBarHeight(findViewById(R.id.statusBar));
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, R.color.translate, false);
        type = getIntent().getStringExtra("type");
        initView();
        // setupTabs follows initView because it uses the pager and title view. The first-point
        // flag is set to "1" on every create.
        setupTabs();
        PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_FIRST_POINT", "1");
    }

    /**
     * Runs on the main thread, so it is allowed to touch tab views. Event 007 re-checks the
     * notice: after a clear the notice is empty and the dot stays hidden, while a notice longer
     * than three characters shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(final EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String eventKey = eventMessage.getCode();
        switch (eventKey) {
            case "privatelive_EVENT_CODE_007":
                String message = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                if (StringUtils2.isNotEmpty(message) && message.length() > 3) {
                    showFollowRedDot();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic refresh while the screen is not in the foreground.
        cancelRefreshTimer();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clearFollowRedDot runs while isVisible is still false, which is why it skips the
        // visibility check that showFollowRedDot applies.
        startRefreshTimer();
        clearFollowRedDot();
        CommonUtils.onActivityResumed(this);
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also reset here, so isVisible stays false if the activity is stopped.
        isVisible = false;
    }
}
