/*
 * Hosts the card-mode nearby screen: a ViewPager of YinYuanFragment pages built from a stored tab
 * config, under a top bar with a list switch and a search filter icon. onCreate reads the saved
 * gender filter, builds the pager and sets the icon state. onResume refreshes the cards, the
 * filter icon and the top bar, depending on flags that bus events set. openSearch starts a search
 * screen for request code 1, and onActivityResult passes the resulting filter flags to the
 * fragments. The selectSex and avatarStatus snapshots let refreshCardsIfNeeded notice filter
 * changes made on other screens.
 */
package com.obdario.nearby.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.ad.AdManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.f0.util.SearchParamCache;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.ring.entity.RingCmdBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.dialog2.HeartInfoManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card screen whose pager always has one YinYuanFragment page. Bus events are ignored while
 * MainTabActivity.nearbyMode is "list".
 */
@EventBusEnabled
public class YinYuan2Activity extends BaseActivity implements View.OnClickListener {

    private TextView                            titleText;
    private String                              defaultGender     = "0";//默认性别
    private ImageView                           topImage, listIcon;
    private ImageView                           searchIcon;
    private ViewPager                           viewPager;
    private RankingPagerAdapter                 pagerAdapter;
    /**
     * Filled by RankingPagerAdapter.createFragment, one entry per created fragment.
     * refreshCardsIfNeeded walks this list, while onActivityResult goes through the adapter
     * instead.
     */
    private List<YinYuanFragment>               fragments         = new ArrayList();
    private String                              userId            = "";
    private SharePreferenceHelp                 preferences       = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    /**
     * Snapshot of the avatar filter as a string, compared with the stored value in
     * refreshCardsIfNeeded.
     */
    private String 						        avatarStatus	= "";
    /**
     * Snapshot of the gender filter as a number; it is 0 when initSelectedSex finds neither a
     * saved filter nor a user gender of "1" or "2".
     */
    private int 							    selectSex = 0;
    /**
     * When false, refreshCardsIfNeeded returns at once.
     */
    private boolean cardRefresh = true;
    /**
     * A reward is only shown while this is false; it gates both the nearby_EVENT_CODE_013 case and
     * the thread in showRingReward.
     */
    private boolean ringCount = false;
    public Boolean							isSelect = false;
    //ICON是否需要更新
    private boolean isNeedNewIocn;
    /** Set by the card page while a search filter is applied. */
    public boolean searchFilterActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        autoSetStatusBar = false;
        setContentView(R.layout.activity_yinyuan2);
        StatusBarUtils.setStatusBarColor(this, R.color.color_0F0D0C, true);
        setRootViewFitsSystemWindows(false);
        BarHeightUtils.setBarHeight(findViewById(R.id.v_bar_height));
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // The gender snapshot is taken before the views exist. updateSearchIcon must run after
        // initView, because it uses searchIcon, which initView looks up.
        initSelectedSex();
        initView();
        updateSearchIcon();

        View snsLayout = findViewById(R.id.sns_layout);
        ViewHelper.getInstance().bindView(snsLayout);
    }

    private void initView() {
        topImage = findViewById(R.id.iv_top);
        listIcon = findViewById(R.id.iv_list);
        listIcon.setOnClickListener(this);
        searchIcon = findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(3);
        titleText = findViewById(R.id.nearTitleText);

        loadRankingTabs();
    }


    /**
     * Shows the ring reward screen when the user's stored reward JSON parses into a bean with an
     * svga url. An empty string, a null bean or an empty url returns early, and any exception is
     * swallowed.
     */
    private void showRingReward () {
        try {
            String rewardktring = PreferenceManager2.getInstance().getString("common_key_ring_reward_" + AppSession.getInstance().getUserId());

            if (StringUtils2.isNotEmpty(rewardktring)) {
                final RingCmdBean rewardBean = new GsonParser().parse(rewardktring, RingCmdBean.class);

                if (rewardBean == null) {
                    return;
                }
                if(StringUtils2.isEmpty(rewardBean.getSvga_url())) {
                    return;
                }
                new Thread(() -> {
                    // The URL-encoded address is the cache lookup key, while download is given the
                    // raw address.
                    String svgaUrl = java.net.URLEncoder.encode( rewardBean.getSvga_url());
                    String local_svga = SvgaCacheManager.getInstance().getLocalFile(svgaUrl);

                    if (local_svga == null) {
                        SvgaCacheManager.getInstance().download(rewardBean.getSvga_url());
                    }

                    String[] args = {"ring_get", svgaUrl};
                    // If the file is not reported as downloaded, the thread returns without
                    // clearing the stored reward, so a later nearby_EVENT_CODE_013 can try again.
                    if (!SvgaCacheManager.getInstance().isDownloaded(args)) {
                        return;
                    }

                    if (!ringCount) {
                        Intent intent = new Intent(this, RingImageActivity.class);
                        intent.putExtra("KEY_DATA", rewardktring);
                        startActivity(intent);
                        // Clearing the stored JSON after launch keeps the same reward from being
                        // shown twice.
                        PreferenceManager2
                                .getInstance().putString("common_key_ring_reward_" + AppSession.getInstance().getUserId(), "");
                    }
                }).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set by EVENT_CODE_0018 and cleared in onStop and after MarriageConditionActivity is opened.
     * onResume only checks cards when it equals "PATH_OTHER".
     */
    private String lastPath = "";


    /**
     * 加载Tab
     */
    private void loadRankingTabs() {
        String tabJson = PreferenceUtils.getString("nearlist_1114", "");
        Type type = new TypeToken<ArrayList<RankingListType>>() {
        }.getType();
        GsonParser gsonParser = new GsonParser();
        // The parsed list may be null or empty; the ListUtils checks below cover both cases.
        List<RankingListType> tabList = (List<RankingListType>) gsonParser.parseType(tabJson, type);
        List<RankingListType> list = new ArrayList<RankingListType>();
        //取后台配置的“颜值”Tab
        if (ListUtils.isNotEmpty(tabList)) {
            // Only the first tab with type "999" is kept, and its title becomes the header text;
            // break ignores any later matches.
            for (RankingListType rankingListType : tabList) {
                if ("999".equals(rankingListType.getType())) {
                    list.add(rankingListType);
                    titleText.setText(rankingListType.getTitle());
                    break;
                }
            }
        }
        //默认显示“颜值”卡片
        if (ListUtils.isEmpty(list)) {
            RankingListType rankingListType = new RankingListType("颜值", "颜值");
            rankingListType.setType("999");
            rankingListType.setCardOnly(true);
            list.add(rankingListType);
        }
        pagerAdapter = new RankingPagerAdapter(YinYuan2Activity.this);
        pagerAdapter.setTypeList(list);
        viewPager.setAdapter(pagerAdapter);
    }


    private void initSelectedSex() {
        // 筛选条件性别
        String sex = preferences.getStringValue("sex" + ApplicationBase.getCurrentUserInfo().getUserid());
        // With no saved filter, the filter follows the user's own gender. Gender "1" reads
        // search_gender_male, defaulting to 2, and gender "2" reads search_gender_female,
        // defaulting to 1. For example, a user with gender "1" and no config gets 2.
        if (StringParseUtil.isEmpty(sex)) {
            AppLogs.e("zhaopei", "xsss getGender():" + ApplicationBase.getCurrentUserInfo().getGender());
            if (ApplicationBase.getCurrentUserInfo().getGender().equals("1")) {
                selectSex = StringParseUtil.parseInt(PreferenceUtils.getString("search_gender_male", "2"));
            }

            if (ApplicationBase.getCurrentUserInfo().getGender().equals("2")) {
                selectSex = StringParseUtil.parseInt(PreferenceUtils.getString("search_gender_female", "1"));
            }
        } else {
            selectSex = StringParseUtil.parseInt(sex);
        }
        AppLogs.e("zhaopei", "xsss selectSex:" + selectSex);
        // The chosen value is written back, so the next read finds a saved filter and skips the
        // gender-based default.
        preferences.setStringValue("sex" + ApplicationBase.getCurrentUserInfo().getUserid(), selectSex + "");

        // The int is stored as a string, so a missing value gives the snapshot "0".
        avatarStatus = "" + preferences.getIntValue("avatarstatus", 0);
    }

    private void updateSearchIcon() {
        // The filter icon shows the selected drawable when either the stored conditions or the
        // parameter cache report a change.
        if (CommonUtils.isSearchConditionChanged() || SearchParamCache.hasChangedValues()) {
            searchIcon.setImageResource(R.drawable.icon_yy_filter_selected);
        } else {
            searchIcon.setImageResource(R.drawable.icon_yy_filter_normal);
        }
    }

    private void loadVideoAdTask() {
        if (ApplicationBase.getAfterBean().getVideo_ad_id() != null) {
            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getVideo_ad_id().getTask_list())) {
                AdManager.saveAdIdForScene("AD_TASK_WEB", ApplicationBase.getAfterBean().getVideo_ad_id().getTask_list());
            }
        }
    }

    /**
     * Cards refresh when the stored gender is non-empty and differs from the snapshot, or when the
     * avatar status differs; otherwise they refresh only once more than the refresh interval has
     * passed since card_timestamp.
     */
    private void refreshCardsIfNeeded() {
        if (!cardRefresh)
            return;
        String sexCache = preferences.getStringValue("sex" + ApplicationBase.getCurrentUserInfo().getUserid());
        String avatarStatusCache = "" + preferences.getIntValue("avatarstatus", 0);
        long lastTimestamp = preferences.getLongValue("card_timestamp");
        long duration = System.currentTimeMillis() - lastTimestamp;
        boolean isNeedNewCard = false;
        // && binds tighter than ||, so this reads as (gender stored and changed) or (avatar
        // snapshot set and changed). For example, a snapshot of 2 and a stored "1" refresh at
        // once, however recent the timestamp.
        if (!TextUtils.isEmpty(sexCache) && selectSex != StringParseUtil.parseInt(sexCache) || !TextUtils.isEmpty(avatarStatus) && !avatarStatus.equals(avatarStatusCache)) {
            isNeedNewCard = true;
        } else {
            if (duration > CommonUtils.getRefreshInterval()) {
                isNeedNewCard = true;
            }
        }
        if (isNeedNewCard) {
            // Updating the snapshots and the timestamp means the next call waits a full interval
            // unless a filter changes again.
            selectSex = StringParseUtil.parseInt(sexCache);
            avatarStatus = avatarStatusCache;
            preferences.setLongValueAsync("card_timestamp", System.currentTimeMillis());
            for (int i = 0; i < fragments.size(); i++) {
                YinYuanFragment fragment = fragments.get(i);
                // Only fragments reporting card tips are refreshed, with false as the argument.
                if (fragment.hasCardTips()) {
                    fragment.refresh(false);
                }
            }
        }
    }

    /**
     * 更新头部
     */
    private void updateTopBar() {
        // Any non-empty mode shows the list-style bar, and the search icon is hidden only when
        // card_show_search is "0". An empty mode shows the configured top image instead and leaves
        // the search icon as it is.
        if (StringUtils2.isNotEmpty(MainTabActivity.nearbyMode)) {
            topImage.setVisibility(View.GONE);
            listIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            if ("0".equals(ApplicationBase.getAfterBean().getCard_show_search())) {
                searchIcon.setVisibility(View.GONE);
            } else {
                searchIcon.setVisibility(View.VISIBLE);
            }
        } else {
            topImage.setVisibility(View.VISIBLE);
            String topImageUrl = PreferenceManager2.getInstance().getStringOrDefault("KEY_CARD_MODE_TOP_IMG", "");
            if (StringUtils2.isNotEmpty(topImageUrl)) {
                ImageLoader.getInstance().loadImage(this, topImageUrl, topImage, 0);
            }
            listIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the search screen from openSearch. Code 2, used for
        // MarriageConditionActivity, falls straight through to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The gender is taken from preferences, where the search screen writes it, not from
            // the result intent; "2" is the default when unset.
            int selectedSex = StringUtil2.toInt(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + AppSession.getInstance().getUserId(), "2"));
            String selectedAge = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            int avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", 0);
            String area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), "");
            // Because a default is supplied, a missing age key still yields "18|80" and sets
            // isSelect to true.
            if (!StringUtil2.isEmpty(selectedAge)) {
                isSelect = true;
            }else{
                isSelect = false;
            }

            int sexIndex = selectedSex;
            boolean itemSelectedChange = false;
            boolean needRefresh = false;
            boolean intentSexSelect = false;
            // Without result data the three flags stay false, and the fragments are refreshed with
            // all of them false.
            if (data != null) {
                itemSelectedChange = data.getBooleanExtra("KEY_SEARCH_DATA_IS_CHANGE", false);
                needRefresh = data.getBooleanExtra("KEY_SEARCH_IS_RESET", false);
                intentSexSelect = data.getBooleanExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                boolean isFromDialog = data.getBooleanExtra("KEY_SEARCH_IS_FROM_DIALOG", false);
            }
            selectSex = sexIndex;

            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {

                // Each page that is a YinYuanFragment receives the flags, with true as the last
                // argument.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment item = pagerAdapter.getItem(i);
                    RankingListType info = pagerAdapter.getData(i);
                    if (item instanceof YinYuanFragment) {
                        ((YinYuanFragment) item).refreshCardList(itemSelectedChange, needRefresh, intentSexSelect, true);
                    }
                }

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Switching to the list posts event 1012 with "list" to MainTabActivity over RxEventBus;
        // this activity does not change its own mode.
        if (id == R.id.iv_list) {/**跳转的另外一个页面*/
            AnalyticsEvents.onEvent(AnalyticsEvents.nearCardToList);
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1012, "list"));

        } else if (id == R.id.iv_search) {
           openSearch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to AppUtils.handleBackPressed and consumed, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AppUtils.handleBackPressed(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The base handler runs before the list-mode check, so base handling still happens while
        // list mode is active.
        super.onMessageEvent(event);

        //非当前页面将不接受任何事件
        if (StringUtils2.isNotEmpty(MainTabActivity.nearbyMode) && "list".equals(MainTabActivity.nearbyMode)) {
            return;
        }
        switch (event.getCode()) {

            // Config-driven setup: a delayed binding popup, the task ad id, emoji mode, sip sync,
            // a points broadcast, a cache clear when the flag is "1", then the top bar and unread
            // heart info.
            case "EVENT_CODE_0004":
                // The subscriber runs on the main thread, so this Handler posts to the main
                // looper; the popup appears 2500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showBindingNumberPopup(YinYuan2Activity.this, "yinyuan");
                    }
                }, 2500);
                loadVideoAdTask();
                RecentMessageManager.getInstance().onTabHeaderChanged();
                //表情
                EmojiManager.getInstance().setMode(StringUtil2.toInt(ApplicationBase.getAfterBean().getEmoji_type()));
                ApplicationBase.getUserSet().setLocalFamilyNotDisturb(ApplicationBase.getAfterBean().getShow_family_not_disturb_user());
                RensaVioIMManager.getInstance().syncSipState();//同步sip
                sendBroadcast(new Intent(BroadcastActions.ACTION_SYNC_POINTS));

                //用户主页请求缓存失效
                if ("1".equals(ApplicationBase.getAfterBean().getUserpage_del_num_cache())) {
                    UserServerDataDao.getInstance().clearAllData();
                }

                updateTopBar();
                HeartInfoManager.getInstance().showUnreadInfo();

                break;
            case "EVENT_CODE_0018":
                String path = (String) event.getData();
                this.lastPath = path;
                // EVENT_CODE_0155 only marks the icon as stale; onResume redraws it.
                break; case "EVENT_CODE_0155":
                isNeedNewIocn = true;
                break;

            // The notice tag picks the action. The marriage-conditions tag is re-posted as
            // nearby_EVENT_CODE_003 with its popup data, tags starting with the near_search prefix
            // open search, and any other tag goes to the scheme handler.
            case "nearby_EVENT_CODE_006":
                if (event.getData() instanceof NoticeInfoBean) {
                    NoticeInfoBean noticeInfoBean = (NoticeInfoBean) event.getData();
                    if (!StringUtils2.isEmpty(noticeInfoBean.getTag())) {
                        if ("obdario://marriage_conditions_popup".equals(noticeInfoBean.getTag())) {
                            if (noticeInfoBean.getMarriage_conditions_popup() != null) {
                                EventBus2.getInstance().sendEvent(new EventMessage<>
                                        ("nearby_EVENT_CODE_003", noticeInfoBean.getMarriage_conditions_popup()));
                            }
                        } else if(noticeInfoBean.getTag().startsWith("obdario://near_search")) {
                            openSearch();
                        } else {
                            ConfigResponseParser.handleScheme(noticeInfoBean.getTag(), YinYuan2Activity.this);
                        }
                    }
                }
                break;
            case "nearby_EVENT_CODE_013":
                if (!ringCount) {
                    showRingReward();
                }
                break;
            // The popup needs the search icon's center in window coordinates. If searchIcon is
            // null, location stays at (0, 0).
            case "nearby_EVENT_CODE_003":
                if (event.getData() instanceof MarriageConditionsPopupData) {
                    MarriageConditionsPopupData marriageConditionsPopupData = (MarriageConditionsPopupData) event.getData();
                    //获取搜索按钮坐标
                    int[] location = new int[2];
                    if (searchIcon != null) {
                        searchIcon.getLocationInWindow(location);
                        // The center is the left edge plus half the width; for example, x 600 and
                        // width 80 give 640.
                        location[0] += searchIcon.getWidth() / 2;
                        location[1] += searchIcon.getHeight() / 2;
                    }

                    boolean isOpenConfPopup = false;
                    // The dialog setting defaults to "1". A live NewRecommendAnchorActivity on top
                    // is closed without a transition animation, and heart info is shown with null
                    // before the in-place check.
                    if ("1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_FRIEND_POP_DIALOG", "1")) && marriageConditionsPopupData != null) {
                        if (ActivityStack.getInstance().getCurrentActivity() != null) {

                            Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                            if (activity instanceof NewRecommendAnchorActivity && !DeviceHelper.isDestroyed(activity)) {
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            }
                            HeartInfoManager.getInstance().showHeartInfo(null);
                            // The popup is shown in place only when this flag is "0" and the
                            // current activity is a PermissionsActivity asking for a location
                            // permission. The not-destroyed check guards both location
                            // cases.
                            String isNotFirstRecom = PreferenceManager2.getInstance().getStringOrDefault("login_KEY_NOT_FRIST_RECOM_" + AppSession.getInstance().getUserId(), "1");
                            //系统权限提示框之后弹
                            if ("0".equals(isNotFirstRecom) && activity instanceof PermissionsActivity &&
                                    !DeviceHelper.isDestroyed(activity) && (Manifest.permission.ACCESS_COARSE_LOCATION.equals(((PermissionsActivity) activity).getPermission())
                                            || Manifest.permission.ACCESS_FINE_LOCATION.equals(((PermissionsActivity) activity).getPermission()))) {
                                isOpenConfPopup = true;
                                HeartInfoManager.getInstance().showHeartInfo(marriageConditionsPopupData);
                            }
                        }
                    }

                    // Otherwise the session's marriage popup flag is turned off and
                    // MarriageConditionActivity opens with request code 2. Clearing lastPath keeps
                    // the next onResume from checking the cards.
                    if (!isOpenConfPopup) {
                        AppSession.getInstance().setMarriagePopupEnabled(false);
                        Intent intent = new Intent(this, MarriageConditionActivity.class);
                        intent.putExtra("KEY_MARRIAGE_CONFIG_DATA", marriageConditionsPopupData);
                        intent.putExtra("KEY_NEARBY_SEARCH_ICON_LOCATION", location);
                       startActivityForResult(intent, 2);
                        lastPath = "";
                    }
                }
                break;
            case "nearby_EVENT_CODE_007"://记录搜索图标坐标
                int[] location = new int[2];
                if (searchIcon != null) {
                    searchIcon.getLocationInWindow(location);
                    location[0] += searchIcon.getWidth() / 2;
                    location[1] += searchIcon.getHeight() / 2;
                }
                // The center is stored in a static field of MarriageConditionActivity for that
                // screen to read.
                MarriageConditionActivity.iconLocation = location;
                break;
            // This is the last case, so leaving out break has no effect.
            case "nearby_EVENT_CODE_004":
                updateSearchIcon();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshCardsIfNeeded runs only after EVENT_CODE_0018 recorded "PATH_OTHER" since the
        // last onStop.
        if ("PATH_OTHER".equals(lastPath)) {
            refreshCardsIfNeeded();
        }
        if (isNeedNewIocn) {
            updateSearchIcon();
            isNeedNewIocn = false;
        }
        // The top bar is rebuilt on each resume, because nearbyMode may have changed while this
        // screen was away.
        updateTopBar();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the path here means a later resume checks cards only if EVENT_CODE_0018 fires
        // again.
        lastPath = "";
    }




    public ViewPager getViewPager() {
        return viewPager;
    }

    private class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType info) {
            YinYuanFragment fragment = new YinYuanFragment();
            fragment.setCardOnly(info.isCardOnly());
            fragment.setSearchTag(info.getType());
            fragment.setTypeIndex(position);
            // Each created fragment is appended to the activity's list, and nothing in this class
            // removes entries.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType info) {
            return info.getTitle();
        }
    }

    public void openSearch() {
        // Rapid repeated taps are dropped by the fast-click guard.
        if (ClickUtils.isFastClick()) {
            return;
        }
        AnalyticsEvents.trackEventById(72);
        Intent intent = new Intent(this, NearBySearchNewActivity.class);
        // A search_page_style of "1" selects NearBySearchActivity; a null config, an empty style
        // or any other value keeps NearBySearchNewActivity.
        if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getSearch_page_style())) {
            if ("1".equals(ApplicationBase.getAfterBean().getSearch_page_style())) {
                intent = new Intent(this, NearBySearchActivity.class);
            }
        }
        intent.putExtra("isNear", "0");
        startActivityForResult(intent, 1);
        // This activity's own subscriber handles the event and sets isNeedNewIocn, unless
        // nearbyMode is "list", in which case the event is ignored here.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0155"));

    }


}
