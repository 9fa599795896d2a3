/*
 * Builds a tabbed screen whose pages are live, voice-room, private-live and follow list fragments,
 * with the tab list read from the stored "live_merge_tabs" JSON or from three built-in tabs.
 * Selecting a page sets currentTabName, which decides whether the rule and create buttons show and
 * where their clicks go; the choice is also saved per user so the next launch reopens it. A red
 * dot on the follow tab is derived from three per-user notice preferences and is cleared when that
 * tab is viewed. Event-bus messages refresh the dot, reload the current page or jump to
 * pendingTabName, and lifecycle callbacks pass visibility to the current lazy fragment.
 */
package com.obdario.mainlive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.audioroom.fragment.LiveAudioRoomListFragment;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.mainlive.fragment.MainLiveFollowFragment;
import com.obdario.nearby.model.bean.AudioRoomBean;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.privatelive.fragment.PrivateLiveListFragment;
import com.obdario.privatelive.model.result.PrivateLiveListResult;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播统一入口 Activity（直播、语音房、约会、关注等 tab）
 */
@EventBusEnabled
public class MainLiveActivity extends BaseFragmentActivity implements View.OnClickListener {

    // 需要切换到的指定 tab 名称
    public static String pendingTabName;

    /**
     * Pager positions match tabList indexes one to one, so index-based lookups in the page
     * listener and the event handler assume the same order.
     */
    public ViewPager viewPager;
    /**
     * Stays null when the tab list is empty, and setFragmentVisible and the refresh event check
     * for that before touching pages.
     */
    public LiveTabAdapter pagerAdapter;

    private CommonTitleView titleView;
    private ImageView      createIconView;
    private ImageView      ruleIconView;
    private FrameLayout    ruleContainer;
    private FrameLayout    createContainer;

    // 直播排行入口是否显示（rank_list_site 为 "2"）
    private boolean liveRankEnabled;
    // 语音房排行入口是否显示（rank_list_site_audioroom 为 "1"）
    private boolean audioRoomRankEnabled;

    // Activity 是否处于前台
    public boolean resumed;

    // 当前选中的 tabName，用于 onClick 判断
    private String currentTabName;

    // 语音房创建入口
    private LiveAudioRoomListResult.CreateRoomBean audioCreateRoom;
    /**
     * Both popup fields only matter when the matching create-room bean is also set; the click
     * handlers test both before showing a dialog.
     */
    private LiveAudioRoomListResult.CreatePopupBean audioCreatePopup;

    // 为 true 时自动选中关注 tab
    private boolean goFollow = false;

    /**
     * These flags are set once by the tab scan in setupTabs and decide which per-user notice
     * preferences are read and cleared.
     */
    private boolean hasLiveTab         = false;
    private boolean hasAudioRoomTab    = false;
    private boolean hasPrivateLiveTab  = false;
    /**
     * Filled in setupTabs; until then it is null, and the page listener, selectFollowTab and the
     * notice helpers all check for that.
     */
    private List<LiveRankingListType>           tabList;

    // 私密直播创建入口
    private PrivateLiveListResult.CreateRoomBean privateCreateRoom;
    /**
     * Passed to the dialog that runs before the first private-live create; it has no effect while
     * privateCreateRoom is null.
     */
    private PrivateLiveListResult.CreatePopBean  privateCreatePopup;
    /**
     * True only after onCreate placed the first-time dot on the private-live tab; the page
     * listener uses it to clear that dot once.
     */
    private boolean privateRedPointShown = false;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493064);

        // Read before the tabs exist; selectFollowTab acts on it only after setupTabs has built
        // tabList.
        goFollow = getIntent().getBooleanExtra("KEY_GO_FOLLOW", false);

        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, 2131100210, true);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setBarHeight(findViewById(R.id.new_title_height_of_status_bar));

        // Both rank flags must be set before setupTabs, because setupTabs calls
        // updateCreateButton, which reads them to show or hide the rule button.
        liveRankEnabled       = "2".equals(PreferenceUtils.getString("rank_list_site", ""));
        audioRoomRankEnabled  = "1".equals(PreferenceUtils.getString("rank_list_site_audioroom", ""));

        // The order matters: initView finds viewPager and titleView, setupTabs needs them to
        // attach the adapter, and selectFollowTab needs the tabList that setupTabs builds.
        initView();
        setupTabs();
        applyTitleStyle();
        // Runs after setupTabs has restored the last tab, so the intent flag overrides the saved
        // choice when a follow tab exists.
        selectFollowTab();

        // 私密直播 tab 首次显示红点
        if (hasPrivateLiveTab && StringUtils2.isEmpty(PreferenceManager2.getInstance().getValue("privatelive_SP_PRIVATE_LIVE_FIRST_POINT"))) {
            // Finds the tab whose tabList entry is named private_live and shows its dot; the
            // marker below is written whatever the scan found, so the dot is offered only on the
            // first creation in which a private tab exists.
            int tabCount = titleView.getTab_layout().getTabCount();
            if (tabCount > 0) {
                for (int j = 0; j < tabCount; j++) {
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(j);
                    if (tabAt != null && tabAt.getCustomView() != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView itemView = (CustomTabItemView) tabAt.getCustomView();
                        // The tab layout may hold more tabs than tabList, so the size check keeps
                        // get(j) in range.
                        if (tabList.size() > j && "private_live".equals(tabList.get(j).getName())) {
                            itemView.getIv_red_point().setVisibility(View.VISIBLE);
                            privateRedPointShown = true;
                            break;
                        }
                    }
                }
            }
            // This key has no user id added, unlike the notice keys, so it applies to every
            // account on the device.
            PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_FIRST_POINT", "1");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The live tab report and the notice clear both read currentTabName, which setupTabs or
        // the page listener has already set.
        reportLiveTab();
        clearFollowNotice();
        resumed = true;
        // Tells the current page it is visible again; the lazy fragment hooks are the only
        // visibility signal the pages get from here.
        setFragmentVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Both onPause and onStop send the invisible signal, so the current page may get it twice
        // in a row.
        setFragmentVisible(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setFragmentVisible(false);
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    private void initView() {
        titleView       = findViewById(R.id.main_live_title_view);
        createIconView  = findViewById(R.id.iv_create);
        ruleIconView    = findViewById(R.id.iv_rule);
        ruleContainer   = findViewById(R.id.rule_container);
        createContainer = findViewById(R.id.create_container);

        ruleContainer.setOnClickListener(this);
        createContainer.setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive; with the three built-in
        // tabs every page stays created.
        viewPager.setOffscreenPageLimit(3);
        // The listener is added before setupTabs attaches the adapter, so the first selection it
        // sees already has tabList in place; setupTabs still sets currentTabName and the buttons
        // itself for the start page.
        addPageListener();

        ViewHelper.getInstance().initEntryIcons(createIconView, ruleIconView);
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Ignores positions that have no tabList entry, for example when the list is null
                // or shorter than the adapter.
                if (tabList == null || tabList.size() <= index) {
                    return;
                }

                LiveRankingListType type = tabList.get(index);
                currentTabName = type.getName();
                updateCreateButton(type);

                // Saved under a key that includes the user id; getLastTabIndex reads it back on
                // the next launch, so each account keeps its own last tab.
                PreferenceManager2.getInstance().putString("common_key_main_live_last_tab" + AppSession.getInstance().getUserId(), currentTabName);

                // The follow tab's dot is cleared only if it is showing, and then the notice
                // values for each tab type present are blanked so refreshRedPoints won't bring the
                // dot back.
                if ("follow".equals(type.getName())) {
                    int total = titleView.getTab_layout().getTabCount();
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(index);
                    // getTabAt can return null for an index out of range, so both the count check
                    // and the null check come before the cast.
                    if (total > index && tabAt != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView itemView = (CustomTabItemView) tabAt.getCustomView();
                        if (itemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                            itemView.getIv_red_point().setVisibility(View.GONE);
                            if (hasLiveTab) {
                                PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                            }
                            if (hasAudioRoomTab) {
                                PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                            }
                            if (hasPrivateLiveTab) {
                                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                            }
                            // Tells other listeners that the follow notices were read; the same
                            // code is sent wherever the notices are cleared.
                            EventBus2.getInstance().sendEvent(new EventMessage<>("live_EVENT_CODE_002"));
                        }
                    }
                } else if ("private_live".equals(type.getName()) && privateRedPointShown) {
                    // Reset first so later selections of the private tab skip this block; the dot
                    // belongs to onCreate's first-time marker, not to the notice values.
                    privateRedPointShown = false;
                    int total = titleView.getTab_layout().getTabCount();
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(index);
                    if (total > index && tabAt != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView itemView = (CustomTabItemView) tabAt.getCustomView();
                        if (itemView.getIv_red_point().getVisibility() == View.VISIBLE) {
                            itemView.getIv_red_point().setVisibility(View.GONE);
                            // Sent only when the dot was actually visible, matching the follow-tab
                            // branch above.
                            EventBus2.getInstance().sendEvent(new EventMessage<>("live_EVENT_CODE_002"));
                        }
                    }
                }
            }
        });
    }

    private void applyTitleStyle() {
        // Each view here takes a fixed resource colour, and two background layers are shown, so
        // the title area shows whatever those resources define.
        View statusBar            = findViewById(R.id.fl_live_top);
        View sensorFlagContainer  = findViewById(R.id.sensor_flag_container);
        titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(2131100614));
        titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(tech.sud.gip.SudGIPWrapper.R.color.transparent));
        findViewById(R.id.item_live_background2).setVisibility(View.VISIBLE);
        findViewById(R.id.item_live_background3).setVisibility(View.VISIBLE);
        statusBar.setBackgroundColor(getResources().getColor(2131100614));
        sensorFlagContainer.setBackgroundColor(getResources().getColor(2131100614));
    }

    private void setupTabs() {
        // When the list is empty nothing else here runs: the adapter stays null, the tab layout
        // stays as laid out and all three tab flags stay false.
        tabList = loadTabs();
        if (ListUtils.isNotEmpty(tabList)) {
            pagerAdapter = new LiveTabAdapter(this);
            pagerAdapter.setTypeList(tabList);
            viewPager.setAdapter(pagerAdapter);

            titleView.getTab_layout().setVisibility(View.VISIBLE);
            // setupWithViewPager builds one tab per adapter page, which is why tab positions and
            // tabList indexes line up.
            titleView.getTab_layout().setupWithViewPager(viewPager);
            titleView.setTabsAtPosition(tabList, 1);

            // Sets the buttons for the first tab in case the restored tab below is also the first
            // one and no change of selection occurs.
            updateCreateButton(tabList.get(0));

            // Any name other than the three checked here, such as follow, sets no flag.
            for (LiveRankingListType type : tabList) {
                if ("live".equals(type.getName())) {
                    hasLiveTab = true;
                } else if ("audio_room".equals(type.getName())) {
                    hasAudioRoomTab = true;
                } else if ("private_live".equals(type.getName())) {
                    hasPrivateLiveTab = true;
                }
            }

            // getLastTabIndex reads pendingTabName, so it is cleared only after that call; a
            // pending tab is thus used at most once at startup.
            int index = getLastTabIndex();
            pendingTabName = "";
            // The bounds check can't fail for a found index, and the fallback 0 is also in range
            // because the list is not empty here.
            if (tabList.size() > index) {
                currentTabName = tabList.get(index).getName();
            }

            viewPager.setCurrentItem(index);

            // Runs last because it reads the tab flags and currentTabName, both set just above.
            refreshRedPoints();
        }
    }

    /**
     * Priority per entry is pendingTabName, then the saved last tab, then is_default; only the
     * first non-empty source is consulted, so a pending name that matches no tab returns 0 without
     * trying the saved tab. Example: pending "follow" with tabs live, audio_room, private_live
     * gives 0.
     */
    private int getLastTabIndex() {
        String lastTab = PreferenceManager2.getInstance().getValue("common_key_main_live_last_tab" + AppSession.getInstance().getUserId());
        for (int i = 0; i < tabList.size(); i++) {
            LiveRankingListType type = tabList.get(i);
            if (StringUtils2.isNotEmpty(pendingTabName)) {
                if (pendingTabName.equals(type.getName())) return i;
            } else if (StringUtils2.isNotEmpty(lastTab)) {
                if (lastTab.equals(type.getName())) return i;
            } else if (1 == type.getIs_default()) {
                return i;
            }
        }
        // Also reached when the saved name is stale or no entry has is_default set to 1.
        return 0;
    }

    // ── Tab switch ────────────────────────────────────────────────────────────

    private List<LiveRankingListType> loadTabs() {
        // The stored value is a JSON array parsed with the shared Gson instance into
        // LiveRankingListType entries, in display order.
        String merged = PreferenceUtils.getString("live_merge_tabs", "");
        if (!StringUtil2.isEmpty(merged)) {
            return ImageLoaderConfig.gson.fromJson(merged,
                    new TypeToken<List<LiveRankingListType>>() {}.getType());
        }
        // None of the built-in tabs is named follow, so the follow dot and follow selection only
        // apply when the stored list has one.
        List<LiveRankingListType> defaults = new ArrayList<>();
        defaults.add(new LiveRankingListType("live", "直播"));
        defaults.add(new LiveRankingListType("audio_room", "语音房"));
        defaults.add(new LiveRankingListType("private_live", "约会"));
        return defaults;
    }

    /**
     * A name matching none of the cases leaves both buttons as the previous tab set them.
     * INVISIBLE hides a button but keeps its space, so the title layout doesn't shift between
     * tabs.
     */
    private void updateCreateButton(LiveRankingListType type) {
        switch (type.getName()) {
            case "live":
                if (liveRankEnabled) {
                    ruleContainer.setVisibility(View.VISIBLE);
                    ruleIconView.setImageResource(2131231341);
                } else {
                    ruleContainer.setVisibility(View.INVISIBLE);
                }
                // On the live tab the create button is always shown with a fixed icon; the other
                // tabs need a create-room bean first.
                createContainer.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().loadImage(this, 2131235243, createIconView, 0);
                break;

            case "audio_room":
                if (audioRoomRankEnabled) {
                    ruleContainer.setVisibility(View.VISIBLE);
                    ruleIconView.setImageResource(2131231341);
                } else {
                    ruleContainer.setVisibility(View.INVISIBLE);
                }
                // The bean may still be null when this tab is first selected; setAudioCreateRoom
                // then shows the button once the bean arrives while this tab is current.
                if (audioCreateRoom != null) {
                    createContainer.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().loadImage(this, audioCreateRoom.getCreate_icon(), createIconView, 0);
                } else {
                    createContainer.setVisibility(View.INVISIBLE);
                }
                break;

            case "private_live":
                // The private tab never shows a rule button, and onClick has no rule action for
                // it.
                ruleContainer.setVisibility(View.INVISIBLE);
                if (privateCreateRoom != null) {
                    createContainer.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().loadImage(this, privateCreateRoom.getCreate_icon(), createIconView, 0);
                } else {
                    createContainer.setVisibility(View.INVISIBLE);
                }
                break;

            case "follow":
                ruleContainer.setVisibility(View.INVISIBLE);
                createContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // ── Rule / Create buttons ─────────────────────────────────────────────────

    public void setAudioCreateRoom(LiveAudioRoomListResult.CreateRoomBean room) {
        this.audioCreateRoom = room;
        // 如果当前正在语音房 tab，刷新按钮显示
        if ("audio_room".equals(currentTabName)) {
            if (room != null) {
                createContainer.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().loadImage(this, room.getCreate_icon(), createIconView, 0);
            } else {
                createContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as setAudioCreateRoom for the private-live tab: store the bean, and redraw only
     * if that tab is current.
     */
    public void setPrivateCreateRoom(PrivateLiveListResult.CreateRoomBean room) {
        this.privateCreateRoom = room;
        if ("private_live".equals(currentTabName)) {
            if (room != null) {
                createContainer.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().loadImage(this, room.getCreate_icon(), createIconView, 0);
            } else {
                createContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both buttons act on currentTabName, so a click on a tab without a matching branch, such as
     * follow, does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rule_container:
                if ("live".equals(currentTabName)) {
                    RankAndUserNavigator.openRankList(this, "");
                } else if ("audio_room".equals(currentTabName)) {
                    RankAndUserNavigator.openRankList(this, "audio_room");
                }
                break;

            case R.id.create_container:
                if ("live".equals(currentTabName)) {
                    onLiveCreateClick();
                } else if ("audio_room".equals(currentTabName)) {
                    onAudioCreateClick();
                } else if ("private_live".equals(currentTabName)) {
                    onPrivateLiveCreateClick();
                }
                break;
        }
    }

    /**
     * Order: stop if the busy check fails, show the one-time popup if its content is set,
     * otherwise open the create link at once. The popup is marked shown only on confirm, so
     * dismissing it brings it back next time.
     */
    public void onPrivateLiveCreateClick() {
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }
        String isShow = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_CREATE_IS_SHOW", "");
        if (privateCreateRoom != null && privateCreatePopup != null
                && StringUtils2.isNotEmpty(privateCreatePopup.getContent()) && !"1".equals(isShow)) {
            AnnounceDialog dialog = new AnnounceDialog(this);
            dialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_CREATE_IS_SHOW", "1");
                    String url = privateCreateRoom.getCreate_tag();
                    if (StringUtils2.isNotEmpty(url)) {
                        // Adds the flag with the right separator: "a?x=1" becomes
                        // "a?x=1&skip_activity=1" and "a" becomes "a?skip_activity=1"; an empty
                        // link is passed on unchanged.
                        url = url.contains("?") ? url + "&skip_activity=1" : url + "?skip_activity=1";
                    }
                    ConfigResponseParser.openUrl(url, MainLiveActivity.this);
                }
            });
            dialog.showSimpleContent(privateCreatePopup.getContent(), privateCreatePopup.getTitle(), privateCreatePopup.getButton_text());
            return;
        }
        if (privateCreateRoom != null) {
            String url = privateCreateRoom.getCreate_tag();
            if (StringUtils2.isNotEmpty(url)) {
                url = url.contains("?") ? url + "&skip_activity=1" : url + "?skip_activity=1";
            }
            ConfigResponseParser.openUrl(url, this);
        }
    }

    /**
     * Checks run in order and each may end the flow: busy check, controller intercept, the user's
     * audio-room tips popup or toast, then the first-time guide. The actual create step is the
     * liveVertify broadcast.
     */
    public void onLiveCreateClick() {
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }

        // When the controller intercepts, its callback with type 1 calls this method again, so the
        // later steps run after the intercept is resolved.
        if (LiveAudioRoomController.getInstance().checkIntercept(this, "create_live", new ResultCallback() {
            @Override
            public void callback(int type, Object data) {
                if (type == 1) {
                    onLiveCreateClick();
                }
            }

            @Override
            public void callback(int type, Object data, Object data2, Object data3) {
            }
        })) {
            return;
        }

        if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getAudio_room() != null) {
            AudioRoomBean audioRoomBean = ApplicationBase.getCurrentUserInfo().getAudio_room();
            // A tips popup takes priority over a tips toast; either one stops the create flow.
            if (ListUtils.isNotEmpty(audioRoomBean.getCreate_tips_popup())) {
                new DialogButtonHandler().showTipsPopup(this, 5, "", audioRoomBean.getCreate_tips_popup());
                return;
            } else if (StringUtils2.isNotEmpty(audioRoomBean.getCreate_tips_toast())) {
                ToastUtils.showToast(audioRoomBean.getCreate_tips_toast());
                return;
            }
        }

        String content = PreferenceUtils.getString("first_live", "");
        String isShow  = PreferenceUtils.getString("first_live_show", "");

        // The guide shows while first_live has content and first_live_show is not "1"; confirming
        // broadcasts and marks it shown, so later clicks broadcast directly.
        if (!TextUtils.isEmpty(content) && !"1".equals(isShow)) {
            AnnounceDialog dialog = new AnnounceDialog(this);
            dialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.liveVertify));
                    PreferenceUtils.putString("first_live_show", "1");
                }
            });
            dialog.showUsageGuide(content, 3);
        } else {
            ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.liveVertify));
        }
    }

    /**
     * Same flow as onPrivateLiveCreateClick, but the link always gets live_model appended instead
     * of skip_activity.
     */
    public void onAudioCreateClick() {
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }

        String isShow = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_CREATE_IS_SHOW", "");
        if (audioCreateRoom != null && audioCreatePopup != null
                && StringUtils2.isNotEmpty(audioCreatePopup.getContent()) && !"1".equals(isShow)) {
            AnnounceDialog dialog = new AnnounceDialog(this);
            dialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_CREATE_IS_SHOW", "1");
                    String url = audioCreateRoom.getCreate_tag();
                    String liveModel = StringUtils2.emptyIfNull(audioCreateRoom.getLive_model());
                    // live_model is always appended, even when empty: "r" with a null model
                    // becomes "r?live_model=".
                    url = url.contains("?") ? url + "&live_model=" + liveModel : url + "?live_model=" + liveModel;
                    ConfigResponseParser.openUrl(url, MainLiveActivity.this);
                }
            });
            dialog.showSimpleContent(audioCreatePopup.getContent(), audioCreatePopup.getTitle(), audioCreatePopup.getButton_text());
            return;
        }
        if (audioCreateRoom != null) {
            String url = audioCreateRoom.getCreate_tag();
            String liveModel = StringUtils2.emptyIfNull(audioCreateRoom.getLive_model());
            url = url.contains("?") ? url + "&live_model=" + liveModel : url + "?live_model=" + liveModel;
            ConfigResponseParser.openUrl(url, this);
        }
    }

    /**
     * Stores the popup only and redraws nothing; it is read at the next create click.
     */
    public void setAudioCreatePopup(LiveAudioRoomListResult.CreatePopupBean popup) {
        this.audioCreatePopup = popup;
    }

    public void setPrivateCreatePopup(PrivateLiveListResult.CreatePopBean popup) {
        this.privateCreatePopup = popup;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void selectFollowTab() {
        // Does nothing when the tab list has no entry named follow, leaving the tab chosen by
        // setupTabs.
        if (goFollow && tabList != null) {
            int followIndex = -1;
            for (int i = 0; i < tabList.size(); i++) {
                if ("follow".equals(tabList.get(i).getName())) {
                    followIndex = i;
                    break;
                }
            }
            if (followIndex != -1) {
                viewPager.setCurrentItem(followIndex);
            }
        }
    }

    /**
     * The dot shows if any enabled tab type has a notice value longer than three characters:
     * "abcd" counts, "abc" does not.
     */
    private void refreshRedPoints() {
        if (tabList == null || viewPager == null || titleView == null) {
            return;
        }
        String liveNotice         = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
        String audioRoomNotice    = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
        String privateLiveNotice  = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");

        boolean show = false;
        if (hasLiveTab && StringUtils2.isNotEmpty(liveNotice) && liveNotice.length() > 3) show = true;
        if (hasAudioRoomTab && StringUtils2.isNotEmpty(audioRoomNotice) && audioRoomNotice.length() > 3) show = true;
        if (hasPrivateLiveTab && StringUtils2.isNotEmpty(privateLiveNotice) && privateLiveNotice.length() > 3) show = true;

        // While the follow tab is current and the screen is visible, the notices are cleared as
        // read instead of shown as a dot.
        if ("follow".equals(currentTabName)) {
            if (isActivityVisible()) {
                if (hasLiveTab) {
                    PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                }
                if (hasAudioRoomTab) {
                    PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                }
                if (hasPrivateLiveTab) {
                    PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("live_EVENT_CODE_002"));
            }
        } else {
            // Otherwise the dot on the follow tab's custom view is set to match; tabs without a
            // CustomTabItemView are skipped.
            int total = titleView.getTab_layout().getTabCount();
            if (total > 0) {
                for (int j = 0; j < total; j++) {
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(j);
                    if (tabAt != null && tabAt.getCustomView() != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView itemView = (CustomTabItemView) tabAt.getCustomView();
                        if (tabList.size() > j && "follow".equals(tabList.get(j).getName())) {
                            if (show) {
                                itemView.getIv_red_point().setVisibility(View.VISIBLE);
                            } else {
                                itemView.getIv_red_point().setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * On resume with the follow tab current, pending notices count as read; the dot itself is
     * updated by the page listener and refreshRedPoints.
     */
    private void clearFollowNotice() {
        if (tabList == null || viewPager == null || titleView == null) {
            return;
        }
        if ("follow".equals(currentTabName)) {
            if (hasLiveTab) {
                PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
            }
            if (hasAudioRoomTab) {
                PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
            }
            if (hasPrivateLiveTab) {
                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
            }
            EventBus2.getInstance().sendEvent(new EventMessage<>("live_EVENT_CODE_002"));
        }
    }

    // ── EventBus ──────────────────────────────────────────────────────────────

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        // The base class handles the event first, then this screen reacts to its own codes; other
        // codes are ignored here.
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Both codes recompute the dot, and when the follow tab is visible they also send
            // live_EVENT_CODE_001.
            case "audio_EVENT_CODE_007":
            case "privatelive_EVENT_CODE_007":
                refreshRedPoints();
                if ("follow".equals(currentTabName) && isActivityVisible()) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("live_EVENT_CODE_001"));
                }
                break;

            case "EVENT_CODE_0048":
                refreshRedPoints();
                if ("follow".equals(currentTabName) && isActivityVisible()) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("live_EVENT_CODE_001"));
                }
                break;

            // Reloads only the current page; each list fragment type has its own refreshData, and
            // any other page type is left alone.
            case "EVENT_CODE_0217": {
                if (pagerAdapter == null) break;
                Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (fragment instanceof LiveListFragment) {
                    ((LiveListFragment) fragment).refreshData();
                } else if (fragment instanceof LiveAudioRoomListFragment) {
                    ((LiveAudioRoomListFragment) fragment).refreshData();
                } else if (fragment instanceof PrivateLiveListFragment) {
                    ((PrivateLiveListFragment) fragment).refreshData();
                } else if (fragment instanceof MainLiveFollowFragment) {
                    ((MainLiveFollowFragment) fragment).refreshData();
                }
                break;
            }

            // Lets pendingTabName switch tabs on a screen that already exists; it is cleared even
            // when no tab matches, so a stale name won't fire later.
            case "EVENT_CODE_0218": {
                if (!ListUtils.isNotEmpty(tabList) || viewPager == null
                        || viewPager.getAdapter() == null
                        || !StringUtils2.isNotEmpty(pendingTabName)) {
                    break;
                }
                int index = -1;
                Iterator<LiveRankingListType> iterator = tabList.iterator();
                while (iterator.hasNext()) {
                    LiveRankingListType type = iterator.next();
                    if (pendingTabName.equals(type.getName())) {
                        index = tabList.indexOf(type);
                        break;
                    }
                }
                // The adapter count check keeps setCurrentItem from going past the pages the pager
                // has.
                if (index > -1 && viewPager.getAdapter().getCount() > index) {
                    viewPager.setCurrentItem(index);
                }
                pendingTabName = "";
                break;
            }
        }
    }

    // ── Fragment visibility ───────────────────────────────────────────────────

    /**
     * 将 Activity 的可见性通知给当前选中的 BaseLazyFragment
     */
    private void setFragmentVisible(boolean visible) {
        // Before setupTabs has built an adapter there is no page to notify.
        if (pagerAdapter == null) return;
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment instanceof BaseLazyFragment) {
            BaseLazyFragment blf = (BaseLazyFragment) fragment;
            if (visible) {
                blf.onLazyLoadVisible();
            } else {
                blf.onLazyLoadInvisible();
            }
        }
    }

    // ── Misc ──────────────────────────────────────────────────────────────────

    public void reportLiveTab() {
        // Only the live tab is reported when the screen resumes.
        if ("live".equals(currentTabName)) {
            CommonUtils.handleTabShow(this, "live");
        }
    }

    public String getCurrentTabName() {
        return currentTabName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to AppUtils.handleBackPressed and are consumed, so the default back
        // handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.handleBackPressed(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ── Adapter ───────────────────────────────────────────────────────────────

    private static class LiveTabAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        /**
         * Builds one fragment per tab entry, choosing the fragment class and its arguments from
         * the entry's name.
         */
        public LiveTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Any name other than live, audio_room or private_live, including follow, gets a
         * MainLiveFollowFragment with an empty list name.
         */
        @Override
        public Fragment createFragment(int position, LiveRankingListType item) {
            Bundle args = new Bundle();
            Class<?> clazz;
            String name = item.getName();

            if ("live".equals(name)) {
                args.putString("KEY_LIVE_NAME", "hot");
                args.putInt("KEY_LIVE_ISFIRSTPAGE", 0);
                args.putInt("KEY_LIVE_COLNUM", item.getColnum());
                args.putString("merge_type", "1");
                args.putString("KEY_SHOW_NAME", StringUtils2.emptyIfNull(item.getTitle()));
                clazz = LiveListFragment.class;

            } else if ("audio_room".equals(name)) {
                args.putString("KEY_LIVE_NAME", "hot");
                args.putString("KEY_SHOW_NAME", StringUtils2.emptyIfNull(item.getTitle()));
                args.putInt("KEY_LIVE_COLNUM", item.getColnum());
                clazz = LiveAudioRoomListFragment.class;

            } else if ("private_live".equals(name)) {
                args.putString("KEY_LIVE_NAME", "hot");
                args.putString("KEY_SHOW_NAME", StringUtils2.emptyIfNull(item.getTitle()));
                args.putInt("KEY_LIVE_COLNUM", item.getColnum());
                clazz = PrivateLiveListFragment.class;

            } else {
                args.putString("KEY_LIVE_NAME", "");
                args.putInt("KEY_LIVE_COLNUM", item.getColnum());
                clazz = MainLiveFollowFragment.class;
            }

            // The last argument tells the factory whether this is the page at position 0.
            return BasePagerFragment.newPagerFragment(activity, clazz, args, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType item) {
            // The tab label is the entry's title, which the tab layout shows through
            // setupWithViewPager.
            return item.getTitle();
        }
    }
}
