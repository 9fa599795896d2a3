/*
 * Shows audio rooms in a ViewPager whose tabs come from JSON stored under "audio_room_tabs", one
 * LiveAudioRoomListFragment per tab, with a header holding back, rank and create buttons. onCreate
 * must run initView before setupTabs, because the tab setup uses the pager and title view found
 * there. While resumed, a Timer posts audio_EVENT_CODE_001 at a fixed interval; onPause cancels
 * it. The "follow" tab's red dot depends on a per-user notice preference and on
 * audio_EVENT_CODE_007, which this class both sends and handles. The create button opens a
 * configured link with live_model appended, possibly after a one-time announcement dialog.
 */
package com.obdario.audioroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.audioroom.fragment.LiveAudioRoomListFragment;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class LiveAudioRoomListActivity extends BaseObdaRioActivity implements View.OnClickListener {

    public  ViewPager                                   viewPager;
    private ImageView                                   backButton;
    private ImageView                                   picIcon;
    private ImageView                                   createIcon;
    private ImageView                                   rankIcon;
    private ImageView                                   redPoint;
    private FrameLayout                                 rankLayout;
    private FrameLayout                                 createLayout;
    /**
     * Owned by startRefresh and cancelRefresh; both fields are null whenever no refresh is
     * scheduled.
     */
    private Timer                                       refreshTimer;
    private TimerTask                                   refreshTask;
    /**
     * True from the end of onResume until onPause or onStop; showRedPoint only clears the notice
     * while this is true.
     */
    public  boolean                                     resumed;
    public  RankPagerAdapter                            pagerAdapter;
    /**
     * Tab name from the "type" intent extra; findSelectedTabIndex uses it to choose the first
     * page.
     */
    private String                                      type;
    /**
     * Null until setupTabs runs, and stays null when no tab JSON is stored; each user of it checks
     * for this.
     */
    private List<LiveRankingListType>                   tabList;
    private CommonTitleView                             titleView;
    /**
     * Set from outside through setCreatePopup; when its content is non-empty, a create click shows
     * a dialog before opening the link.
     */
    private LiveAudioRoomListResult.CreatePopupBean createPopup;


    /**
     * Builds one list fragment per tab type, passing its name, title (empty string when null) and
     * column count in the bundle.
     */
    private static class RankPagerAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {
        RankPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment getFragment(int position, LiveRankingListType type) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_LIVE_NAME", type.getName());
            bundle.putString("KEY_SHOW_NAME", StringUtils2.nullToEmpty(type.getTitle()));
            bundle.putInt("KEY_LIVE_COLNUM", type.getColnum());
            // Only the first page gets true for the last argument of newPagerFragment.
            return BasePagerFragment.newPagerFragment(activity, LiveAudioRoomListFragment.class, bundle, 0 == position);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType type) {
            return type.getTitle();
        }
    }

    public void setCreatePopup(LiveAudioRoomListResult.CreatePopupBean createPopup) {
        this.createPopup = createPopup;
    }

    private void registerPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The index is checked against tabList so a page without a matching tab entry is
                // ignored.
                if (tabList != null && tabList.size() > i) {
                    if ("follow".equals(tabList.get(i).getName())) {
                        int tabCount = titleView.getTab_layout().getTabCount();
                        TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(i);
                        if (tabCount > i && tabAt != null
                                && tabAt.getCustomView() instanceof CustomTabItemView) {
                            CustomTabItemView customTabItemView = (CustomTabItemView) tabAt.getCustomView();
                            // Acts only while the dot is showing: it hides the dot, blanks the
                            // per-user notice and broadcasts 007. This activity then reads the
                            // blank notice in onMessageEvent and does not show the dot again.
                            if (customTabItemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                                customTabItemView.getIv_red_point().setVisibility(View.GONE);
                                PreferenceManager2.getInstance().putString(
                                        "audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                EventBus2.getInstance().sendEvent(new EventMessage("audio_EVENT_CODE_007"));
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
     * If the current page is already "follow", no dot is drawn. Instead, while resumed, the notice
     * is consumed and 007 is rebroadcast. The rebroadcast does not loop, because the handler then
     * sees an empty notice.
     */
    private void showRedPoint() {
        if (tabList != null && viewPager != null && titleView != null) {
            int currentItem = viewPager.getCurrentItem();
            if (tabList.size() > currentItem
                    && "follow".equals(tabList.get(currentItem).getName())) {
                if (resumed) {
                    PreferenceManager2.getInstance().putString(
                            "audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                    EventBus2.getInstance().sendEvent(new EventMessage("audio_EVENT_CODE_007"));
                }
                return;
            }

            // Otherwise the dot is shown on the first "follow" tab that has a CustomTabItemView;
            // the break stops after that one.
            int tabCount = titleView.getTab_layout().getTabCount();
            if (tabCount > 0) {
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(i);
                    if (tabAt != null && tabAt.getCustomView() != null
                            && tabAt.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customTabItemView = (CustomTabItemView) tabAt.getCustomView();
                        if (tabList.size() > i
                                && "follow".equals(tabList.get(i).getName())) {
                            customTabItemView.getIv_red_point().setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Can be called when nothing is scheduled; each null check skips, and both fields end null so
     * startRefresh can build fresh ones.
     */
    private void cancelRefresh() {
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception ignored) {
            }
            refreshTimer = null;
        }
        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception ignored) {
            }
            refreshTask = null;
        }
    }

    /**
     * The flag is set to "1" by a create click in onClick, so after the first tap this dot stays
     * hidden.
     */
    private void updateNewFlag() {
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_AUDIO_ROOM_LIST_NEW_FLAG", ""))) {
            redPoint.setVisibility(View.GONE);
        } else {
            redPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onResume: returning to the screen on the "follow" tab consumes the notice
     * without drawing a dot.
     */
    private void clearRedPoint() {
        if (tabList != null && viewPager != null && titleView != null) {
            int currentItem = viewPager.getCurrentItem();
            if (tabList.size() > currentItem
                    && "follow".equals(tabList.get(currentItem).getName())) {
                PreferenceManager2.getInstance().putString(
                        "audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                EventBus2.getInstance().sendEvent(new EventMessage("audio_EVENT_CODE_007"));
            }
        }
    }

    /**
     * A non-empty type is matched by name and the default flag is ignored. Otherwise the first tab
     * with is_default 1 wins, and 0 is the fallback. Example: type "follow" with tabs [hot,
     * follow] gives 1; type "x" with no match gives 0 even if a default exists. The caller must
     * make sure tabList is non-null.
     */
    private int findSelectedTabIndex() {
        int selectIndex = 0;
        LiveRankingListType type;
        int index = 0;
        while (index < tabList.size()) {
            type = tabList.get(index);
            if (StringUtils2.isNotEmpty(this.type)) {
                if (StringUtils2.nullToEmpty(type.getName()).equals(this.type)) {
                    return index;
                }
            } else if (1 == type.getIs_default()) {
                return index;
            }
            index++;
        }
        return selectIndex;
    }

    /**
     * Returns null for blank stored JSON; otherwise Gson parses it as a list of
     * LiveRankingListType.
     */
    private List<LiveRankingListType> loadTabs() {
        List<LiveRankingListType> tabs = null;
        String tabsJson = PreferenceUtils.getString("audio_room_tabs", "");
        if (!StringUtil2.isBlank(tabsJson)) {
            Type type = new TypeToken<List<LiveRankingListType>>() {
            }.getType();
            tabs = ImageLoaderConfig.gson.fromJson(tabsJson, type);
        }
        return tabs;
    }

    private void setupTabs() {
        tabList = loadTabs();
        // With no stored tabs the pager gets no adapter and the tab layout's visibility is left as
        // it was.
        if (tabList != null && tabList.size() > 0) {
            pagerAdapter = new RankPagerAdapter(this);
            pagerAdapter.setTypeList(tabList);
            viewPager.setAdapter(pagerAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            // The adapter is set first so setupWithViewPager can create tabs from its page titles;
            // the selected index is applied only after the tabs exist.
            titleView.getTab_layout().setupWithViewPager(viewPager);
            titleView.setTabsAtPosition(tabList, 1);
            viewPager.setCurrentItem(findSelectedTabIndex());
            String tabNotice = PreferenceManager2.getInstance().getString(
                    "audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
            // Only a notice longer than three characters counts; the clearing paths store "", so a
            // consumed notice never draws the dot.
            if (StringUtils2.isNotEmpty(tabNotice) && tabNotice.length() > 3) {
                showRedPoint();
            }
        }
    }

    /**
     * cancelRefresh runs first so at most one timer is live. The interval is read in seconds, and
     * a parsed 0 falls back to 60. Example: a stored "30" gives a first post after 30000 ms and
     * then one every 30000 ms. The event is sent from the Timer's own thread.
     */
    private void startRefresh() {
        cancelRefresh();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                EventBus2.getInstance().sendEvent(new EventMessage("audio_EVENT_CODE_001"));
            }
        };
        long temp = StringUtil2.parseLongOrZero(PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_FIXED_REFRESH_TIME", ""));
        if (temp == 0) {
            temp = 60;
        }
        refreshTimer.schedule(refreshTask, temp * 1000, temp * 1000);
    }

    /**
     * Finds and wires the header views; setupTabs and setCreateRoom depend on these fields being
     * set.
     */
    private void initView() {
        createIcon = findViewById(R.id.create_icon);
        rankIcon = findViewById(R.id.rank_icon);
        redPoint = findViewById(R.id.iv_red_point);
        rankLayout = findViewById(R.id.rank_layout);
        createLayout = findViewById(R.id.create_layout);
        rankLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        backButton = findViewById(R.id.live_room_nav_back);
        backButton.setOnClickListener(view -> finish());
        backButton.setVisibility(View.VISIBLE);
        picIcon = findViewById(R.id.pic_icon);
        titleView = findViewById(R.id.titleView);
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getRel_commontitleView().setBackgroundColor(0);
        rankIcon.setImageResource(R.drawable.header_icon_rank);
        createIcon.setImageResource(R.drawable.header_icon_starlive);
        viewPager = findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt on
        // every swipe.
        viewPager.setOffscreenPageLimit(2);
        registerPageListener();
        // The rank button shows only when the "rank_list_site_audioroom" preference is exactly
        // "1"; the picture icon follows the app config flag in the same way.
        if ("1".equals(PreferenceUtils.getString("rank_list_site_audioroom", ""))) {
            rankLayout.setVisibility(View.VISIBLE);
        } else {
            rankLayout.setVisibility(View.GONE);
        }
        if ("1".equals(ApplicationBase.getAfterBean().getAudio_list_show_pic())) {
            picIcon.setVisibility(View.VISIBLE);
        } else {
            picIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean hides the create button. Otherwise the default view tag holds the link and
     * tag_second holds the live model (empty when null); onClick reads both. The red dot needs
     * show_red "1" and a create button not yet tapped.
     */
    public void setCreateRoom(LiveAudioRoomListResult.CreateRoomBean bean) {
        if (bean != null) {
            createLayout.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getCreate_icon(), createIcon, 0);
            createLayout.setTag(bean.getCreate_tag());
            createLayout.setTag(R.id.tag_second, StringUtils2.nullToEmpty(bean.getLive_model()));
            if ("1".equals(bean.getShow_red())) {
                updateNewFlag();
            } else {
                redPoint.setVisibility(View.GONE);
            }
        } else {
            createLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据tab 名称选择tab
     */
    public void selectTab(String tabName) {
        // The loop does not break, so when several tabs share the name, the last match is
        // selected; with no match the page is left unchanged.
        if (!StringUtils2.isEmpty(tabName) && !ListUtils.isEmpty(tabList)) {
            int index = -1;
            for (int i = 0; i < tabList.size(); i++) {
                String name = StringUtils2.nullToEmpty(tabList.get(i).getName());
                if (name.equals(tabName)) {
                    index = i;
                }
            }
            if (index > -1) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_layout:
                RankAndUserNavigator.openRankList(this, "audio_room");
                break;
            case R.id.create_layout:
                // When the busy check returns true, the click does nothing, and the new flag is
                // not set.
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                // Marks the create button as seen before any dialog, so updateNewFlag keeps the
                // dot hidden from now on.
                PreferenceManager2.getInstance().putString("common_KEY_AUDIO_ROOM_LIST_NEW_FLAG", "1");
                if (redPoint.getVisibility() == View.VISIBLE) {
                    redPoint.setVisibility(View.GONE);
                }
                String isShow = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_CREATE_IS_SHOW", "");
                // The dialog needs popup content and no earlier confirm. The shown flag is written
                // only in onConfirm, so closing the dialog another way shows it again on the next
                // tap. The key has no user id, so one confirm covers every account.
                if (createPopup != null && StringUtils2.isNotEmpty(createPopup.getContent()) && !"1".equals(isShow)) {
                    AnnounceDialog dialog = new AnnounceDialog(this);
                    dialog.setListener(new AnnounceDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_CREATE_IS_SHOW", "1");
                            if (v.getTag() instanceof String && v.getTag(R.id.tag_second) instanceof String) {
                                String link = (String) v.getTag();
                                String liveModel = (String) v.getTag(R.id.tag_second);
                                // Example: link "a?x=1" with model "2" becomes
                                // "a?x=1&live_model=2"; link "a" becomes "a?live_model=2".
                                if (link.contains("?")) {
                                    link = link + "&live_model=" + liveModel;
                                } else {
                                    link = link + "?live_model=" + liveModel;
                                }
                                ConfigResponseParser.openLink(link, LiveAudioRoomListActivity.this);
                            }
                        }
                    });
                    dialog.showSimpleContent(createPopup.getTitle(), createPopup.getContent(), createPopup.getButton_text());
                } else {
                    // Tags are strings only after setCreateRoom received a bean; otherwise the tap
                    // opens nothing.
                    if (v.getTag() instanceof String && v.getTag(R.id.tag_second) instanceof String) {
                        String link = (String) v.getTag();
                        String liveModel = (String) v.getTag(R.id.tag_second);
                        if (link.contains("?")) {
                            link = link + "&live_model=" + liveModel;
                        } else {
                            link = link + "?live_model=" + liveModel;
                        }
                        ConfigResponseParser.openLink(link, this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_list);
        View statusBar = findViewById(R.id.status_bar);
        StatusBarUtils.setBarHeight(statusBar);
        StatusBarUtils.setStatusBarColor(this, R.color.activity_home_list_title_bg, false);
        // Read before setupTabs, because findSelectedTabIndex uses it to pick the first page.
        type = getIntent().getStringExtra("type");
        initView();
        setupTabs();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // 007 re-checks the stored notice and may draw the follow dot; 019 closes this screen.
        switch (event.getEventCode()) {
            case "audio_EVENT_CODE_007":
                String tabNotice = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                if (StringUtils2.isNotEmpty(tabNotice) && tabNotice.length() > 3) {
                    showRedPoint();
                }
                break;
            case "audio_EVENT_CODE_019":
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic refresh events while the screen is not in front; onResume schedules
        // them again.
        cancelRefresh();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts and a pending notice on the current follow tab is consumed before
        // resumed becomes true; showRedPoint checks that flag.
        startRefresh();
        clearRedPoint();
        CommonUtils.showYouthModelDialog(this);
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cleared here, so a stop that follows a pause still leaves the screen marked as not
        // resumed.
        resumed = false;
    }

}
