/*
 * Shows the gifts that the signed-in user and their paired partner have sent to and received from
 * each other, in two tabs of a pager. onCreate reads the "cp_id" extra and builds the views and
 * the gift panel. It first binds any JSON cached under "KEY_CP_GIFT_LIST" and then asks the
 * presenter for fresh data, which arrives in showGiftData. showGiftData re-caches that data and
 * binds it again through bindGiftData. When the gift panel reports a successful send, its callback
 * updates the sent counter and the "send" tab's list in place, without reloading the data.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.presenter.CpGiftView;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.adapter.CpGiftListAdapter;
import com.obdario.cp.bean.CpGiftDataBean;
import com.obdario.cp.bean.CpUserInfo;
import com.obdario.cp.bean.LevelInfoBean;
import com.obdario.cp.bean.UserinfoBean;
import com.obdario.cp.fragment.CpGiftListFragment;
import com.obdario.cp.view.CpGiftBaseActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.user.model.UserInfo;
import com.obdario.view.dialog2.GiftPanelManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 甜蜜的礼物
 */
@EventBusEnabled
public class CpGiftListActivity extends CpGiftBaseActivity implements CpGiftView, AndroidFragmentApplication.Callbacks {

    /**
     * These strings are the names of the two RankingListType entries, and each fragment keeps one
     * of them as its rank type; bindGiftData and the gift callback compare against them to find
     * which fragment holds which list.
     */
    public static String TYPE_RECEIVER = "receiver";
    public static String TYPE_SEND = "send";

    private View headerBar;

    private TextView titleView;
    private ImageView backIcon;

    private View contentViewLeft;

    private View contentViewRight;
    private View emptyView;
    private TextView emptyText;

    private View levelLayout;

    private TextView levelText;
    private TextView levelNameText;
    private ImageView levelIcon;
    private AvatarFrameLoadView sendAvatar;
    private AvatarFrameLoadView receiveAvatar;
    private TextView sendNumText;
    private TextView receiveNumText;

    private TabLayout tabLayout;
    private ViewPager viewPager;


    private CpPresenter presenter;

    /**
     * The order of entries here is the tab order: index 0 is received gifts and index 1 is sent
     * gifts. bindGiftData's default-tab choice by index relies on this order.
     */
    private List<RankingListType> rankingTypes = new ArrayList<>();

    /**
     * This is cleared at the start of every bind and then filled from the partner's userid.
     * initGiftDialog falls back to the logged-in user's cp_user_id when it is still empty.
     */
    private String cpUserId = "";
    // ----------------------- 礼物面板 -----------------------
    private FrameLayout giftDialogContainer;
    private FrameLayout dialogBottomContainer;
    private CircleGiftMultiView giftMultiView;
    private GiftPanelManager giftDialog;
    /**
     * This stays null when the intent has no "cp_id" extra, and it is passed as-is to every
     * loadGiftData call.
     */
    private String cpId;
    private CpGiftDataBean giftData;
    private GsonParser jsonParser = new GsonParser();
    /**
     * While this is true, each bind picks the default tab. It is cleared after a network bind or
     * on any pager scroll-state change, so a later refresh does not override the tab the user
     * chose.
     */
    private boolean firstLoad = true;

    private int selectedTabColor = Color.parseColor("#FF4795");
    /**
     * This is the same pink as the selected color but with 0x99 alpha, about 60% opacity, so
     * unselected tab titles look faded.
     */
    private int unselectedTabColor = Color.parseColor("#99FF4795");
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * createFragment in GiftPagerAdapter fills this list, so it stays empty until the pager
     * creates pages. Binding and the send callback can only reach fragments that are already in
     * it.
     */
    private List<CpGiftListFragment> fragments = new ArrayList<>();
    /**
     * sendNumRaw is the HTML "sent" label and sendCount is the number inside it. The send callback
     * needs both so it can swap the old number for the new one in the markup.
     */
    private String sendNumRaw;
    private int sendCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_gift_list);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, R.color.translucent_background, false);
        ActivityHelper.StatusBarUtils.setBarHeight(findViewById(R.id.statusBarView));
        if (getIntent().hasExtra("cp_id")) {
            cpId = getIntent().getStringExtra("cp_id");
        }
        // The constructed object is not stored here; loadGiftData goes through the presenter
        // field, which only setPresenter assigns. If setPresenter has not been called, no network
        // load starts.
        new CpPresenterImpl2(this);
        initView();
        // Binding the cached copy first fills the screen before the network reply arrives. Because
        // it passes isCache true, firstLoad stays set for the later network bind.
        loadCachedGiftData();
        if (presenter != null) {
            presenter.loadGiftData(cpId);
        }
        ViewHelper.getInstance().adaptViews(findViewById(R.id.topBarLayout));
    }

    /**
     * 获取缓存的礼物数据
     */
    private void loadCachedGiftData() {
        String cacheS = AppCacheDao.getInstance().getValue("KEY_CP_GIFT_LIST");
        if (StringUtils2.isNotEmpty(cacheS)) {
            // If parsing yields null, nothing is bound and the views keep their layout defaults
            // until the network data arrives.
            CpGiftDataBean cache = jsonParser.fromJson(cacheS, CpGiftDataBean.class);
            if (cache != null) {
                giftData = cache;
                bindGiftData(true);
            }
        }
    }

    /**
     * 绑定礼物数据
     */
    private void bindGiftData(boolean isCache) {
        cpUserId = "";
        if (giftData != null) {
            // A response without a data object is shown as the empty state. The lists, avatars and
            // counters keep whatever they showed before.
            if (giftData.getData() == null) {
                setHeaderStyle(true);
            } else {
                setHeaderStyle(false);
                LevelInfoBean levelInfo = giftData.getData().getLevel_info();
                if (levelInfo != null) {
                    levelLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(this, levelInfo.getIcon(), levelIcon, 0);
                    levelText.setText(StringUtils2.nullToEmpty(levelInfo.getLevel()));
                    levelNameText.setText(StringUtils2.nullToEmpty(levelInfo.getLevel_name()));
                } else {
                    levelLayout.setVisibility(View.GONE);
                }

                // initView normally creates the panel already. This guard covers a bind that runs
                // without it, because the setters below dereference giftDialog.
                if (giftDialog == null) {
                    initGiftDialog();
                }

                UserinfoBean userinfo = giftData.getData().getUserinfo();
                if (userinfo != null) {
                    // The "my" entry fills the sender avatar, and the "to" entry below fills the
                    // receiver avatar and becomes the gift target.
                    if (userinfo.getMy() != null) {
                        ImageLoader.getInstance().loadImage(this, userinfo.getMy().getAvatar(), sendAvatar.getAvatarView(), 0);
                        AvatarFrameManager.getInstance().loadAvatarFrame(userinfo.getMy().getAvatar_frame_image(),
                                userinfo.getMy().getAvatar_frame_image_anim(), sendAvatar, "cp");
                    }
                    if (userinfo.getTo() != null) {
                        CpUserInfo to = userinfo.getTo();
                        cpUserId = to.getUserid();
                        ImageLoader.getInstance().loadImage(this, to.getAvatar(), receiveAvatar.getAvatarView(), 0);
                        AvatarFrameManager.getInstance().loadAvatarFrame(to.getAvatar_frame_image(), to.getAvatar_frame_image_anim(), receiveAvatar, "cp");
                        // This builds a minimal UserInfo (id, avatar, nickname) from the partner's
                        // data, because giftMultiView takes the recipient in that form.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserid(to.getUserid());
                        userInfo.setAvatar(to.getAvatar());
                        userInfo.setNickname(to.getNickname());
                        if (giftMultiView != null) {
                            giftMultiView.setmUserInfo(userInfo);
                        }
                        giftDialog.setUserId(cpUserId);
                        giftDialog.setTargetUserId(to.getNickname());
                        giftDialog.setReceiverName(to.getNickname());
                        giftDialog.setReceiverAvatar(to.getAvatar());
                    }
                }
                List<Gift> sendList = giftData.getData().getSend_list();
                List<Gift> receiveList = giftData.getData().getReceive_list();

                // Each fragment gets the list that matches its rank type, and every fragment gets
                // the partner id when one is known. A fragment with another type gets no list.
                for (CpGiftListFragment fragment : fragments) {
                    String type = fragment.getRankType();
                    if (TYPE_SEND.equals(type)) {
                        fragment.updateGifts(sendList);
                    } else if (TYPE_RECEIVER.equals(type)) {
                        fragment.updateGifts(receiveList);
                    }
                    if (userinfo != null && userinfo.getTo() != null) {
                        fragment.setReceiverId(userinfo.getTo().getUserid());
                    }
                }
                // A user whose gender is "1" opens on index 1 (sent gifts); everyone else opens on
                // index 0 (received gifts). This happens only while firstLoad is still true.
                if (firstLoad) {
                    if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                        viewPager.setCurrentItem(1, false);
                    } else {
                        viewPager.setCurrentItem(0, false);
                    }
                }

                // A cached bind leaves firstLoad set, so the network bind that follows can still
                // choose the tab. After the first network bind, refreshes keep the current tab.
                if (!isCache) {
                    firstLoad = false;
                }

                emptyText.setText(StringUtils2.nullToEmpty(giftData.getData().getEmpty_text()));
                // If the value is missing or not a number, sendCount becomes 0. The send callback
                // later looks for this value inside sendNumRaw.
                sendCount = StringUtil2.parseIntOrDefault(giftData.getData().getSend_num(), 0);
                sendNumRaw = giftData.getData().getSend_num_text();
                sendNumText.setText(Html.fromHtml(StringUtils2.nullToEmpty(giftData.getData().getSend_num_text())));
                receiveNumText.setText(Html.fromHtml(StringUtils2.nullToEmpty(giftData.getData().getReceive_num_text())));
                // Data with both lists empty still shows the empty header, even though the avatars
                // and counters above have been filled.
                if (ListUtils.isEmpty(sendList) && ListUtils.isEmpty(receiveList)) {
                    setHeaderStyle(true);
                } else {
                    setHeaderStyle(false);
                }
            }
        } else {
            setHeaderStyle(true);
        }
    }

    /**
     * This is called from initView and, if the panel is missing, from bindGiftData. Each call
     * registers the panel, which onDestroy undoes with unregister.
     */
    private void initGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftPanelManager(this);
        }
        giftDialog.register();
        giftDialog.setGiftMultiView(giftMultiView);
        giftDialog.setComeFrom("cp");

        giftDialog.setGiftCallback(new ResultCallback() {
            @Override
            public void callback(int retCode, Object o, Object data2, Object data3) {
                // Return code 100 with an Intent is treated as a successful send. The
                // "multiClickNum" extra holds how many gifts went out, and it becomes 0 if it
                // cannot be parsed.
                if (retCode == 100 && o instanceof Intent) {
                    Intent intent = (Intent) o;
                    int sendNum = StringUtil2.parseIntOrDefault(intent.getStringExtra("multiClickNum"), 0);
                    //送礼成功
                    int allSendNum = sendCount + sendNum;
                    // Only a number directly followed by a tag is rewritten. For example, with
                    // sendCount 5 and sendNum 3, "5<" becomes "8<". If the text has no "5<", the
                    // label stays the same, but sendCount still moves on to 8.
                    sendNumRaw = StringUtils2.nullToEmpty(sendNumRaw).replace(sendCount + "<", allSendNum + "<");
                    if (sendNumText != null) {
                        sendNumText.setText(Html.fromHtml(StringUtils2.nullToEmpty(sendNumRaw)));
                    }
                    // This is updated only after the replace, because the replace must find the
                    // old count in the text.
                    sendCount = allSendNum;

                    if (data2 instanceof Gift) {
                        Gift gift = (Gift) data2;
                        //更新列表
                        for (CpGiftListFragment fragment : fragments) {
                            if (TYPE_SEND.equals(fragment.getRankType())) {
                                CpGiftListAdapter adapter = fragment.getAdapter();
                                if (adapter != null) {
                                    // A matching gift id gets its count raised and moves to the
                                    // top. The return then leaves the whole callback, so the
                                    // delayed reload below is skipped and later fragments are not
                                    // visited.
                                    for (Gift existGift : adapter.getData()) {
                                        if (existGift.getId().equals(gift.getId())) {
                                            //如果列表里有，就加个数
                                            int oldNum = StringUtil2.parseIntOrDefault(existGift.getNum(), 0);
                                            oldNum += sendNum;
                                            existGift.setNum(oldNum + "");
                                            // If the gift is already first, a refresh is enough.
                                            // Otherwise it is removed and inserted again at index
                                            // 0, which puts the latest sent gift on top.
                                            if (adapter.getData().indexOf(existGift) == 0) {
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter.remove(adapter.getData().indexOf(existGift));
                                                adapter.addData(0, existGift);
                                            }
                                            return;
                                        }
                                    }
                                    //如果列表里没有，那就插入第一个
                                    gift.setNum(sendNum + "");
                                    adapter.addData(0, gift);
                                }
                                // If the last bound data had no sent gifts, the screen may still
                                // show the empty header. A full reload two seconds later rebinds
                                // everything from the server.
                                if (giftData != null && giftData.getData() != null && ListUtils.isEmpty(giftData.getData().getSend_list())) {
                                    giftDialogContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (presenter != null) {
                                                presenter.loadGiftData(cpId);
                                            }
                                        }
                                    }, 2000);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void callback(int i, Object o) {

            }
        });
        // On the first call from initView no data has been bound yet, so the panel starts with the
        // user's own cp_user_id. bindGiftData later overrides it with the partner id.
        if (StringUtils2.isEmpty(cpUserId)) {
            cpUserId = ApplicationBase.getUserInfo().getCp_user_id();
        }
        giftDialog.setUserId(cpUserId);
        giftDialog.setFragmentManager(getSupportFragmentManager());
        giftDialog.setAnimContainer(dialogBottomContainer);
        giftDialog.setView(giftDialogContainer);
    }

    private void initView() {
        initTitle();
        headerBar = findViewById(R.id.headerBar);
        contentViewLeft = findViewById(R.id.contentViewLeft);
        contentViewRight = findViewById(R.id.contentViewRight);
        emptyView = findViewById(R.id.emptyView);
        emptyText = findViewById(R.id.tv_empty_desc);
        levelLayout = findViewById(R.id.levelLayout);
        levelText = findViewById(R.id.textViewLevelNumber);
        levelNameText = findViewById(R.id.textViewLevelName);
        levelIcon = findViewById(R.id.imageViewIcon);
        sendAvatar = findViewById(R.id.sendAvatar);
        receiveAvatar = findViewById(R.id.receiveAvatar);
        sendNumText = findViewById(R.id.textViewSendNum);
        receiveNumText = findViewById(R.id.textViewReceiveNum);
        giftDialogContainer = findViewById(R.id.dialogContainer);
        dialogBottomContainer = findViewById(R.id.dialogBottomContainer);
        giftMultiView = findViewById(R.id.giftMultiView);
        // These settings run before initGiftDialog, which passes this view to the panel.
        giftMultiView.setScene("cp");
        giftMultiView.setLoveHome(false);
        giftMultiView.setIntercepterNet(true);
        giftMultiView.setmFragmentManager(getSupportFragmentManager());
        giftMultiView.setOnSendGiftPressListener(new GiftLongPressView.LongPressCallback() {
            @Override
            public void onPressStart() {

            }

            @Override
            public void onPressEnd() {

            }
        });
        // The panel must exist before the tabs and any bind, because bindGiftData and the send
        // button both use giftDialog.
        initGiftDialog();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The send button calls hideGiftDialog, which opens the panel with showCpGiftPanel inside
        // dialogContainer.
        findViewById(R.id.tvSendGift).setOnClickListener(view -> hideGiftDialog());
        initTabs();
        // 字体放大时下移头像区域
        float fontScale = ViewHelper.getInstance().getFontScale();
        if (fontScale > 1.0F) {
            View avatarLayout = findViewById(R.id.layoutAvatar);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) avatarLayout.getLayoutParams();
            layoutParams.topMargin = (int) (DensityUtils.dp2px(this, 17.5F) * fontScale);
            avatarLayout.setLayoutParams(layoutParams);
        }
        ViewGroup layoutLeft = findViewById(R.id.layoutLeft);
        ViewHelper.getInstance().adaptViews(levelLayout, titleView, layoutLeft);
    }

    private void initTabs() {
        //tab
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF4795"));
        DeviceHelper.initTabLayout(tabLayout);
        // A limit of 10 keeps both pages alive, so their fragments stay in the list and keep
        // receiving updates while off-screen.
        viewPager.setOffscreenPageLimit(10);

        rankingTypes.add(new RankingListType(TYPE_RECEIVER, "收到的礼物"));
        rankingTypes.add(new RankingListType(TYPE_SEND, "送出的礼物"));
        BaseFragmentPagerAdapter adapter = new GiftPagerAdapter(CpGiftListActivity.this);
        adapter.setTypeList(rankingTypes);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle of the pager counts as a user choice, so later binds stop
                // moving to the default tab.
                firstLoad = false;
            }
        });
        // This creates one tab per adapter title. The loop below then replaces each tab's content
        // with a custom view whose title comes from the rankingTypes entry at the same index.
        tabLayout.setupWithViewPager(viewPager);


        // The listener restyles the custom views only. A tab without a custom view keeps its
        // default look.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        updateTabStyle(tab.getCustomView(), selectedTabColor, true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null) {
                        updateTabStyle(tab.getCustomView(), unselectedTabColor, false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);


        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_ranking_tab);
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_tabname)).setText(rankingTypes.get(i).getTitle());
                    // Tab 0 is styled as selected at start, to match the pager's first page.
                    if (i == 0) {
                        updateTabStyle(tab.getCustomView(), selectedTabColor, true);
                    } else {
                        updateTabStyle(tab.getCustomView(), unselectedTabColor, false);
                    }
                }
            }
        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * The selected style is 16 dip bold and the unselected style is 14 dip normal, both multiplied
     * by the font scale; for example, scale 1.25 gives 20 and 17.5 dip. Font padding is turned off
     * in both styles.
     */
    public void updateTabStyle(View view, @ColorInt int textColor, boolean bold) {
        TextView tabName = view.findViewById(R.id.tv_tabname);
        tabName.setTextColor(textColor);
        if (bold) {
            tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * ViewHelper.getInstance().getFontScale());
            tabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabName.setIncludeFontPadding(false);
        } else {
            tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * ViewHelper.getInstance().getFontScale());
            tabName.setIncludeFontPadding(false);
            tabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * The empty style hides both content columns, shows the empty view and switches the title bar
     * to dark text and icon on a light background. The non-empty style does the reverse with white
     * text and icon on the coloured background.
     */
    private void setHeaderStyle(boolean isEmpty) {
        if (isEmpty) {
            contentViewLeft.setVisibility(View.GONE);
            contentViewRight.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            backIcon.setImageResource(R.drawable.common_selector_return_icon);
            titleView.setTextColor(getResources().getColor(R.color.common_c_333333));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            headerBar.setBackgroundResource(R.drawable.gift_list_head_bg);
        } else {
            contentViewLeft.setVisibility(View.VISIBLE);
            contentViewRight.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            backIcon.setImageResource(R.drawable.common_selector_return_icon_white);
            headerBar.setBackgroundResource(R.drawable.live_common_title_bg_pk);
        }
    }

    /**
     * These calls release the presenter's view reference and undo the panel's register from
     * initGiftDialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (giftDialog != null) {
            giftDialog.unregister();
        }
    }

    @Override
    public void showError(NetResult netResult) {

    }

    @Override
    public void exit() {

    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    private void initTitle() {
        titleView = findViewById(R.id.title);
        backIcon = findViewById(R.id.iv_left);
        titleView.setText("甜蜜礼物");
        titleView.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        // Leaving through the back button or the system back key both send the "cp_EVENT_CODE_015"
        // event after finishing.
        findViewById(R.id.layoutLeft).setOnClickListener(view -> {
            finish();
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
    }

    /**
     * This handler only forwards events to the base class. It is annotated here so EventBus
     * delivers to it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
    }

    /**
     * Builds one CpGiftListFragment per RankingListType and gives it the type name. It also adds
     * the fragment to the activity's list so binds and the send callback can reach it.
     */
    private class GiftPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        private GiftPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position, RankingListType rankType) {
            CpGiftListFragment fragment = new CpGiftListFragment();
            fragment.setRankType(StringUtils2.nullToEmpty(rankType.getName()));
            CpGiftListActivity.this.fragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType data) {
            return data.getTitle();
        }
    }

    /**
     * Despite its name, this opens the gift panel by calling showCpGiftPanel inside
     * dialogContainer. It does nothing if the panel has not been created.
     */
    public void hideGiftDialog() {
        if (giftDialog != null) {
            giftDialog.showCpGiftPanel(R.id.dialogContainer);
        }
    }

    /**
     * This receives the network result. It stores the bean as the new cache, so the next launch
     * binds it immediately, and then binds it as fresh data, which clears firstLoad.
     */
    @Override
    public void showGiftData(CpGiftDataBean bean) {
        giftData = bean;
        // 缓存礼物数据
        AppCacheDao.getInstance().saveValue("KEY_CP_GIFT_LIST", jsonParser.toJson(bean));
        bindGiftData(false);
    }
}
