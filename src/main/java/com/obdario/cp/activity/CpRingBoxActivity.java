/*
 * Shows a ring box screen for a paired user: a header with level, both users' avatars and
 * send/receive counts, plus a two-tab pager of received and sent rings. onCreate builds the views
 * and tabs, then initData creates the presenter, binds any cached details and asks the presenter
 * for fresh ones with the launch params. Fresh details arrive in showRingBoxDetails, which binds
 * them and overwrites the cache under the key loadCache reads. bindData pushes page data into the
 * fragments that the pager adapter recorded in the shared fragments list, and a matching event
 * requests the details again.
 */
package com.obdario.cp.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.bean.CpRingBoxPageBean;
import com.obdario.cp.bean.CpUserInfo;
import com.obdario.cp.bean.LevelInfoBean;
import com.obdario.cp.bean.UserinfoBean;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.obdario.cp.fragment.CpRingBoxFragment;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpRingBoxView;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.user.model.UserInfo;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@EventBusEnabled
public class CpRingBoxActivity extends CpBaseActivity implements CpRingBoxView {
    private AvatarFrameLoadView toAvatarFrameView;
    private TextView sendNumView, receiveNumView, buttonView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView topBgImage;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * toUserId starts empty and is set from the partner's user info in bindData, then handed to
     * every recorded fragment as its source.
     */
    private String params, toUserId = "";
    private View titleLayout, normalHeaderLeft, normalHeaderRight, stateHeader;
    private TextView titleText, emptyText;
    private ImageView leftIcon;
    /**
     * Set only through setPresenter, so it is null until the presenter has been constructed;
     * onDestroy detaches it.
     */
    private CpDetailView presenter;
    private View levelLayout;
    private TextView levelText, levelNameText;
    private ImageView levelIcon;
    private AvatarFrameLoadView myAvatarFrameView;
    /**
     * Both colors are filled in onCreate before setupTabs styles any tab.
     */
    private int selectedColor, unselectedColor;

    /**
     * These keys serve both as tab type names and as fragment box titles, and bindData matches
     * fragments against them to route send or receive page data.
     */
    public static String RECEIVER_KEY = "receiver";
    public static String SEND_KEY = "send";

    /**
     * Index 0 is the received tab and index 1 the sent tab; updateTabTitles and the default page
     * choice in bindData depend on this order.
     */
    private List<RankingListType> tabTypes = new ArrayList<>();
    /**
     * Filled by the pager adapter's createFragment, not by setupTabs, so bindData reaches only
     * fragments that the adapter has already created.
     */
    private List<CpRingBoxFragment> fragments = new ArrayList<>();
    /**
     * Stays true until the pager's scroll state changes or a network result is bound; while it is
     * true, bindData moves the pager to the page the data asks for.
     */
    private boolean defaultPageSelect = true;
    private GsonParser jsonHelper = new GsonParser();

    /**
     * Reads the JSON saved by showRingBoxDetails; with no cached JSON nothing is bound, and a
     * cached result is bound with fromCache true so it cannot lock the default page.
     */
    private void loadCache() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CP_RING_BOX");
        if (StringUtils2.isNotEmpty(json)) {
            CpRingBoxDetailsResult bean = jsonHelper.parse(json, CpRingBoxDetailsResult.class);
            bindData(bean, true);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The unselected color is the same pink as the selected one with a 0x99 alpha, so
        // unselected tab titles are drawn partly transparent.
        selectedColor = Color.parseColor("#FF4795");
        unselectedColor = Color.parseColor("#99FF4795");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_ringbox);
        StatusBarUtils.setStatusBarColor(this, R.color.common_c_FF4795, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.bar_height));
        // The same params string is reused for the first request and for every event-triggered
        // refresh.
        params = getIntent().getStringExtra("key_params");
        // initView must come before initData, because loadCache may call bindData, which writes to
        // the views found in initView.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void initData() {
        // the presenter registers itself through setPresenter
        new CpPresenterImpl(this);
        // The cache is bound before the network request so the last known details show while the
        // request runs.
        loadCache();
        presenter.showStartResult(params);
    }

    private void initTitle() {
        titleText = (TextView) findViewById(R.id.tv_title);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        titleText.setText("戒指盒");
        titleText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.layoutLeft).setOnClickListener(v -> finish());
    }

    private void setupTabs() {
        tabLayout.setSelectedTabIndicator(R.drawable.common_shape_tab_indicate_ff4795);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF4795"));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        // A limit of 10 is larger than the two pages, so neither page is destroyed when it goes
        // off screen.
        viewPager.setOffscreenPageLimit(10);
        tabTypes.add(new RankingListType(RECEIVER_KEY, "收到"));
        tabTypes.add(new RankingListType(SEND_KEY, "送出"));
        BaseFragmentPagerAdapter tabAdapter = new RingBoxPagerAdapter(this);
        tabAdapter.setTypeList(tabTypes);
        viewPager.setAdapter(tabAdapter);
        // setupWithViewPager creates one tab per adapter page using the adapter's page titles; the
        // loop below then gives each tab a custom view.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any change of scroll state clears the flag, so later binds no longer choose the
                // page for the user.
                defaultPageSelect = false;
            }
        });
        // The listener is created once and restyles the custom tab view of the tab that gains or
        // loses selection.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tabs get custom views only in the loop below, so a tab without one is
                    // skipped.
                    if (tab.getCustomView() != null) {
                        styleTab(tab.getCustomView(), selectedColor, true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        styleTab(tab.getCustomView(), unselectedColor, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Each tab gets the custom layout with the title from tabTypes at the same index; the
        // first tab is styled as selected because the pager starts on page 0.
        for (int index = 0; index < tabLayout.getTabCount(); ++index) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(R.layout.common_layout_mealtab_item);
                if (tab.getCustomView() != null) {
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.tab_title);
                    tvTitle.setText(tabTypes.get(index).getTitle());
                    if (index == 0) {
                        styleTab(tab.getCustomView(), selectedColor, true);
                    } else {
                        styleTab(tab.getCustomView(), unselectedColor, false);
                    }
                }
            }
        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_tab_background));
    }

    private void initView() {
        initTitle();
        titleLayout = findViewById(R.id.tv_title_bar_layout);
        normalHeaderLeft = findViewById(R.id.title_left_layout);
        normalHeaderRight = findViewById(R.id.title_right_layout);
        stateHeader = findViewById(R.id.headerLayout);
        emptyText = findViewById(R.id.tv_emptyText);
        buttonView = findViewById(R.id.buttonContent);
        levelLayout = findViewById(R.id.levelLayout);
        levelText = findViewById(R.id.levelText);
        levelNameText = findViewById(R.id.levelNameText);
        levelIcon = findViewById(R.id.levelIcon);
        myAvatarFrameView = findViewById(R.id.avatarLayout);
        toAvatarFrameView = findViewById(R.id.avatarLayoutGift);
        sendNumView = findViewById(R.id.sendNum);
        receiveNumView = findViewById(R.id.receiveNum);
        topBgImage = findViewById(R.id.top_bg_iv);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The tag is the string that bindData copies from button_info; a click with no tag or a
        // non-string tag does nothing.
        buttonView.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), CpRingBoxActivity.this);
            }
        });
        setupTabs();
    }

    /**
     * A null result or a result without data switches to the plain header and returns, leaving
     * every other view as it was.
     */
    private void bindData(CpRingBoxDetailsResult result, boolean fromCache) {
        if (result == null || result.getData() == null) {
            setTitleStyle(true);
            return;
        }
        // The colored header is set here and may be switched back to the plain one by the
        // empty-list check further down.
        setTitleStyle(false);
        LevelInfoBean levelInfo = result.getData().getLevel_info();
        // The level row is hidden whenever the result has no level info.
        if (levelInfo != null) {
            levelLayout.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, levelInfo.getIcon(), levelIcon, 0);
            levelText.setText(StringUtils2.nullToEmpty(levelInfo.getLevel()));
            levelNameText.setText(StringUtils2.nullToEmpty(levelInfo.getLevel_name()));
        } else {
            levelLayout.setVisibility(View.GONE);
        }
        UserinfoBean userinfo = result.getData().getUserinfo();
        if (userinfo != null) {
            // Each side's avatar and frame are loaded only when that side's user info is present.
            if (userinfo.getMy() != null) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userinfo.getMy().getAvatar(), myAvatarFrameView.getAvatarView(), 0);
                AvatarFrameManager.getInstance().setAvatarFrame(userinfo.getMy().getAvatar_frame_image(), userinfo.getMy().getAvatar_frame_image_anim(), myAvatarFrameView, "cp");
            }
            if (userinfo.getTo() != null) {
                CpUserInfo toUserInfo = userinfo.getTo();
                // If a later result has no partner info, toUserId keeps the value from the
                // previous bind.
                toUserId = toUserInfo.getUserid();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, toUserInfo.getAvatar(), toAvatarFrameView.getAvatarView(), 0);
                AvatarFrameManager.getInstance().setAvatarFrame(toUserInfo.getAvatar_frame_image(), toUserInfo.getAvatar_frame_image_anim(), toAvatarFrameView, "cp");
                MsUserInfoBean toUser = new UserInfo();
                toUser.setUserid(toUserInfo.getUserid());
                toUser.setAvatar(toUserInfo.getAvatar());
                toUser.setNickname(toUserInfo.getNickname());
            }
        }
        CpRingBoxPageBean sendPageBean = result.getData().getSend_page();
        CpRingBoxPageBean receivePageBean = result.getData().getReceive_page();
        // A fragment whose box title equals SEND_KEY gets the send page and one equal to
        // RECEIVER_KEY gets the receive page; every recorded fragment gets toUserId whatever its
        // title.
        for (CpRingBoxFragment fragment : fragments) {
            String title = fragment.getBoxTitle();
            if (SEND_KEY.equals(title)) {
                fragment.setPageBean(sendPageBean);
            } else if (RECEIVER_KEY.equals(title)) {
                fragment.setPageBean(receivePageBean);
            }
            fragment.setSourceFrom(toUserId);
        }
        // A missing page gives an empty title, and updateTabTitles ignores empty titles, so that
        // tab keeps its current text.
        String sendPageTitle = sendPageBean != null ? sendPageBean.getTitle() : "";
        String receivePageTitle = receivePageBean != null ? receivePageBean.getTitle() : "";
        updateTabTitles(receivePageTitle, sendPageTitle);
        emptyText.setText(StringUtils2.nullToEmpty(result.getData().getEmpty_text()));
        if (result.getData().getButton_info() != null) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(result.getData().getButton_info().getText());
            buttonView.setTag(result.getData().getButton_info().getTag());
        } else {
            buttonView.setVisibility(View.GONE);
        }
        // The count texts are rendered as HTML, and a null text becomes an empty string.
        sendNumView.setText(Html.fromHtml(StringUtils2.nullToEmpty(result.getData().getSend_num_text())));
        receiveNumView.setText(Html.fromHtml(StringUtils2.nullToEmpty(result.getData().getReceive_num_text())));
        // The plain header is used when neither page has list entries, for example when both page
        // beans are null or both lists are empty; if either page has entries the colored header
        // stays.
        if ((ListUtils.isEmpty(sendPageBean) || ListUtils.isEmpty(sendPageBean.getList())) &&
                (ListUtils.isEmpty(receivePageBean) || ListUtils.isEmpty(receivePageBean.getList()))) {
            setTitleStyle(true);
        } else {
            setTitleStyle(false);
        }
        if (defaultPageSelect) {
            // For example, a default_show_page of "send_page" selects item 1, the sent tab; any
            // other value, null included, selects item 0. Neither switch is animated.
            if ("send_page".equals(result.getData().getDefault_show_page())) {
                viewPager.setCurrentItem(1, false);
            } else {
                viewPager.setCurrentItem(0, false);
            }
        }
        // A cache bind leaves the flag set so the first network result can still pick the page;
        // after a network bind, later refreshes keep whatever page the user is on.
        if (!fromCache) {
            defaultPageSelect = false;
        }
    }

    /**
     * Both branches set the same views, so switching in either direction fully replaces the other
     * style: true gives a white header with a dark 17sp normal title and hides the top image,
     * false gives a colored header with a white 16sp bold title and shows the image.
     */
    private void setTitleStyle(boolean needWhite) {
        if (needWhite) {
            normalHeaderLeft.setVisibility(View.GONE);
            normalHeaderRight.setVisibility(View.GONE);
            stateHeader.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.common_selector_return_icon);
            titleText.setTextColor(getResources().getColor(R.color.common_c_333333));
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleLayout.setBackgroundResource(R.drawable.common_shape_solid_ffffff_top_radius_16dp);
            topBgImage.setVisibility(View.GONE);
        } else {
            normalHeaderLeft.setVisibility(View.VISIBLE);
            normalHeaderRight.setVisibility(View.VISIBLE);
            stateHeader.setVisibility(View.GONE);
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            leftIcon.setImageResource(R.drawable.common_selector_return_icon_white);
            titleLayout.setBackgroundResource(R.drawable.common_shape_solid_f70645_top_radius_16dp);
            topBgImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tab 0 takes the receive title and tab 1 the send title, matching tabTypes. A non-empty title
     * is written back into tabTypes, so a later empty title leaves the last server title in place
     * rather than the starting text.
     */
    private void updateTabTitles(String receiveTitle, String sendTitle) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title);
                if (i == 0 && StringUtils2.isNotEmpty(receiveTitle)) {
                    tabTypes.get(i).setTitle(receiveTitle);
                } else if (i == 1 && StringUtils2.isNotEmpty(sendTitle)) {
                    tabTypes.get(i).setTitle(sendTitle);
                }
                if (tabTitle != null) {
                    tabTitle.setText(tabTypes.get(i).getTitle());
                }
            }
        }
    }

    /**
     * initData uses the presenter right after constructing CpPresenterImpl, so this assignment
     * must already have happened by then.
     */
    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    /**
     * Used both by the tab listener and by the setup loop. Text sizes are read from dimension
     * resources in pixels, and font padding is turned off in both states.
     */
    public void styleTab(View customView, @ColorInt int color, boolean isSelected) {
        TextView tabTitle = customView.findViewById(R.id.tab_title);
        tabTitle.setTextColor(color);
        if (isSelected) {
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));
            tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabTitle.setIncludeFontPadding(false);
        } else {
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_chat));
            tabTitle.setIncludeFontPadding(false);
            tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void onError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void showRingBoxDetails(CpRingBoxDetailsResult result) {
        // The result is bound before it is cached; a null result shows the plain header and is not
        // cached, so the previous cache stays.
        bindData(result, false);
        if (result != null) {
            AppCacheDao.getInstance().saveJson("KEY_CP_RING_BOX", jsonHelper.toJsonString(result));
        }
    }

    @Override
    public void onMessageEvent(EventMessage<Object> objectEventMessage) {
        super.onMessageEvent(objectEventMessage);
        // Only this event code triggers a refresh with the launch params; the base class handles
        // the event first.
        if ("cp_EVENT_CODE_029".equals(objectEventMessage.getEventCode())) {
            if (presenter != null) {
                presenter.showStartResult(params);
            }
        }
    }

    private class RingBoxPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        private RingBoxPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            CpRingBoxFragment fragment = new CpRingBoxFragment();
            // The tab type's name becomes the fragment's box title, with null turned into an empty
            // string, which bindData then matches against SEND_KEY and RECEIVER_KEY.
            fragment.setBoxTitle(StringUtils2.nullToEmpty(item.getName()));
            // Each fragment the adapter creates is recorded so bindData can push page data and the
            // source id to it.
            CpRingBoxActivity.this.fragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            // These titles are the initial tab texts, which the setup loop and updateTabTitles
            // then overwrite.
            return item.getTitle();
        }
    }
}
