/*
 * Hosts two tabbed pages keyed "memorial" and "first" above a gift panel that sends gifts to the
 * user stored as the current user's cp_user_id. onCreate reads the page type and cp id from the
 * intent, builds the tabs and pager, then wires the gift views and binds the recipient. The cp id
 * reaches each page fragment through its arguments. Gift panel state lives in a GiftPanelManager
 * that is created once, released in onDestroy, and shown again when a matching event arrives. Each
 * onResume asks the second page to refresh.
 */
package com.obdario.cp.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.fragment.CpMemorialDayFragment;
import com.obdario.cp.fragment.CpMemorialFirstFragment;
import com.obdario.cp.view.CpGiftBaseActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.user.model.UserInfo;
import com.obdario.view.dialog2.GiftPanelManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

@EventBusEnabled
public class CpMemorialDayActivity extends CpGiftBaseActivity implements AndroidFragmentApplication.Callbacks {

    /**
     * Created lazily in bindUserInfo; onDestroy and refreshGiftView both check it for null.
     */
    private GiftPanelManager giftHelper;
    private FrameLayout cpMainContainer, cpSubContainer;
    private CircleGiftMultiView giftMultiView;
    /**
     * "memorial" opens the first tab and "first" opens the second; any other value also opens the
     * first, because only "first" changes the selection.
     */
    private String pageType = "";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * List order is tab order: index i here is tab i and pager page i.
     */
    private List<RankingListType> rankingTypes = new ArrayList<>();
    /**
     * cpId is copied straight from the intent and may be null. userId is assigned only in
     * bindUserInfo.
     */
    private String cpId = "", userId = "";

    private void initView() {
        findViewById(R.id.back_arrow_iv).setOnClickListener(view -> finish());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        View cpLeftIcon = findViewById(R.id.iv_left);
        View cpRightIcon = findViewById(R.id.cp_right_iv);
        ViewHelper.getInstance().setupCpIcons(cpLeftIcon, cpRightIcon);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_memorial_day_layout);
        StatusBarUtils.setStatusBarColor(this, R.color.white, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.fake_status_bar));
        pageType = getIntent().getStringExtra("KEY_PAGE_TYPE");
        cpId = getIntent().getStringExtra("cp_id");
        // A missing or empty page type falls back to "memorial", so tab 0 is selected.
        if (StringUtils2.isEmpty(pageType)) {
            pageType = "memorial";
        }
        // The order matters: initView finds the tab layout and pager that initTabs needs, and
        // initGiftView finds giftMultiView before bindUserInfo configures it.
        initView();
        initTabs();
        initGiftView();
        initData();
    }

    private void initData() {

    }

    private void bindUserInfo() {
        if (giftHelper == null) {
            giftHelper = new GiftPanelManager(this);
        }

        giftHelper.initPanel();
        giftHelper.setGiftMultiView(giftMultiView);
        giftHelper.setScene("cp");
        // On the first call userId is still empty, so it takes the current user's cp_user_id.
        if (StringUtils2.isEmpty(userId)) {
            userId = ApplicationBase.getCurrentUserInfo().getCp_user_id();
        }
        giftHelper.setUserId(userId);
        giftHelper.setFragmentManager(getSupportFragmentManager());
        giftHelper.setSubContainer(cpSubContainer);
        giftHelper.setView(cpMainContainer);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(userId);
        // On a cache miss a blank UserInfo stands in, so the avatar and nickname reads below do
        // not throw; they simply return whatever an empty object holds.
        MsUserInfoBean user = new UserCacheManager().getUserInfo(userId);
        if (user == null) {
            user = new UserInfo();
        }
        userInfo.setAvatar(user.getAvatar());
        userInfo.setNickname(user.getNickname());
        if (giftMultiView != null) {
            giftMultiView.setmUserInfo(userInfo);
        }
        // The id is set on the panel again here, together with the name, nickname and avatar read
        // from the cache.
        if (giftHelper != null) {
            giftHelper.setUserId(userId);
            giftHelper.setUserName(user.getNickname());
            giftHelper.setNickname(user.getNickname());
            giftHelper.setAvatar(user.getAvatar());
        }
    }

    private void initGiftView() {
        cpMainContainer = (FrameLayout) findViewById(R.id.cp_main_container);
        cpSubContainer = (FrameLayout) findViewById(R.id.cp_sub_container);
        giftMultiView = (CircleGiftMultiView) findViewById(R.id.multi_gift_view);
        giftMultiView.setScene("cp");
        giftMultiView.setLoveHome(false);
        giftMultiView.setIntercepterNet(true);
        giftMultiView.setmFragmentManager(getSupportFragmentManager());
        // The long-press start and end callbacks are deliberately left as no-ops.
        giftMultiView.setOnSendGiftPressListener(new GiftLongPressView.LongPressCallback() {
            @Override
            public void onPressStart() {}

            @Override
            public void onPressEnd() {}
        });
        // Called last, so the containers and giftMultiView it hands to the panel are already
        // looked up.
        bindUserInfo();
    }

    private void initTabs() {
        // The first argument is the key RankingPagerAdapter uses to choose a fragment; the second
        // is the title shown on the tab.
        RankingListType heartBeat = new RankingListType("memorial", "\u7eaa\u5ff5\u65e5");
        RankingListType qinyiduCircles = new RankingListType("first", "\u7b2c\u4e00\u6b21");
        int selectItem = 0;
        // For example, pageType "first" gives selectItem 1, which picks the second tab.
        if ("first".equals(pageType)) {
            selectItem = 1;
        }
        rankingTypes.add(heartBeat);
        rankingTypes.add(qinyiduCircles);

        tabLayout.setSelectedTabIndicator(R.drawable.bg_indicator_tabs2);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        BaseFragmentPagerAdapter<RankingListType> adapter = new RankingPagerAdapter(this, cpId);
        adapter.setTypeList(rankingTypes);
        viewPager.setAdapter(adapter);
        // Passing false turns off automatic refresh of the tabs from the adapter, so the custom
        // views set below are not rebuilt when the adapter changes.
        tabLayout.setupWithViewPager(viewPager, false);

        // Tab i gets the title of rankingTypes entry i. The initially selected tab is styled here
        // at 17 and bold, the others at 15 and normal, because the selection listener is not
        // attached yet.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            RankingListType type = rankingTypes.get(i);
            if (tabItem == null) {
                continue;
            }
            tabItem.setCustomView(R.layout.layout_rank_tab_item);
            if (tabItem.getCustomView() != null) {
                TextView title = tabItem.getCustomView().findViewById(R.id.tv_tab_title);
                title.setTag(type.getName());
                title.setText(type.getTitle());

                if (selectItem == i) {
                    ViewHelper.getInstance().setTextSize(title, 17);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    ViewHelper.getInstance().setTextSize(title, 15);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
        // After setup, each tab switch restyles both tabs: the new tab becomes 17 and bold, the
        // one left becomes 15 and normal.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView customesTab = tab.getCustomView().findViewById(R.id.tv_tab_title);
                    if (customesTab != null) {
                        ViewHelper.getInstance().setTextSize(customesTab, 17);
                        customesTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView customesTab = tab.getCustomView().findViewById(R.id.tv_tab_title);
                    if (customesTab != null) {
                        ViewHelper.getInstance().setTextSize(customesTab, 15);
                        customesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Jumps to the chosen page without a scroll animation; the listener above restyles the
        // tabs if the selection changes.
        viewPager.setCurrentItem(selectItem, false);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_top_bar_bg));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (giftHelper != null) {
            giftHelper.release();
        }
    }

    @Override
    public void onMessageEvent(EventMessage<Object> eventMsg) {
        super.onMessageEvent(eventMsg);
        // The gift panel is reshown only when the event code matches and the String payload equals
        // this class's simple name.
        if ("EVENT_CODE_0178".equals(eventMsg.getCode()) && eventMsg.getData() instanceof String
                && StringUtils2.nullToEmpty((String) eventMsg.getData()).equals(CpMemorialDayActivity.class.getSimpleName())) {
            refreshGiftView();
        }
    }

    @Override
    public void exit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewPager.getAdapter() instanceof BaseFragmentPagerAdapter) {
            BaseFragmentPagerAdapter pagerAdapter = (BaseFragmentPagerAdapter) viewPager.getAdapter();
            // Index 1 is the "first" tab, so only that page is refreshed on resume.
            if (pagerAdapter.getCount() > 1 && pagerAdapter.getItem(1) instanceof CpMemorialFirstFragment) {
                ((CpMemorialFirstFragment) pagerAdapter.getItem(1)).refresh();
            }
        }
    }

    public void refreshGiftView() {
        if (giftHelper != null) {
            giftHelper.showInContainer(R.id.cp_main_container);
        }
    }

    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        private String cpId;

        RankingPagerAdapter(FragmentActivity activity, String cpId) {
            super(activity);
            this.cpId = cpId;
        }

        @Override
        public Fragment getItem(int position, RankingListType type) {
            Bundle bundle = new Bundle();
            Class fragmentClass = CpMemorialDayFragment.class;
            // Any name other than "memorial" gets CpMemorialFirstFragment.
            if (!"memorial".equals(type.getName())) {
                fragmentClass = CpMemorialFirstFragment.class;
            }
            bundle.putString("cp_id", cpId);
            // Every page receives the same cp_id, and the final flag is true only for position 0.
            return BasePagerFragment.newPagerFragment(activity, fragmentClass, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }
}
