/*
 * Shows the achievement page for one CP pair, identified by the cp_id extra, together with a gift
 * panel aimed at the current user's CP partner. On create, the JSON cached under KEY_CP_ACHIEVE_
 * plus the cp id is bound to the views. Each onResume and pull-to-refresh then asks the presenter
 * again, and showAchieve caches the new result and rebinds it. The isRequesting flag allows one
 * request at a time: requestData sets it, and showAchieve or onRequestError clears it and stops
 * the refresh indicator. An event with code EVENT_CODE_0178 that names this class calls the gift
 * helper's showCpGiftPanel.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpAchieveAdapter;
import com.obdario.cp.bean.CpAchieveBean;
import com.obdario.cp.bean.CpAchieveListBean;
import com.obdario.cp.bean.CpAchieveUserBean;
import com.obdario.cp.bean.result.CpAchieveResult;
import com.obdario.cp.presenter.CpAchieveView;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.view.CpGiftBaseActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.dialog2.GiftPanelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:cp成就页
 */
@EventBusEnabled
public class CpAchieveActivity extends CpGiftBaseActivity implements CpAchieveView, AndroidFragmentApplication.Callbacks {
    private RensaVioRefreshView refreshView;
    /**
     * Set by requestData and cleared by either result callback; while it is true, refreshes and
     * resumes start no new request.
     */
    private boolean isRequesting = false;
    private ImageView cornerMarkIcon;
    private View levelLayout;
    private TextView levelTv, levelNameTv;
    private AvatarFrameLoadView myAvatarFrame, toAvatarFrame;
    private TextView meetingTv, meetingDateTv;
    private RecyclerView achieveRecycler;
    private CpAchieveAdapter achieveAdapter;
    /**
     * The same list instance is given to the adapter, so bindAchieve changes it in place and
     * notifies the adapter instead of replacing it.
     */
    private List<CpAchieveListBean> achieveList = new ArrayList<>();
    private String cpId;
    /**
     * Filled through setPresenter; requestData checks it for null before use.
     */
    private CpDetailView presenter;
    private View levelEntryView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_achieve);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_status_bar));
        // The cp id keys the cache, goes into each request and is forwarded to the level page; it
        // may be null if the extra is missing.
        cpId=getIntent().getStringExtra("cp_id");
        new CpPresenterImpl(this);
        // initData binds cached data to views and to the adapter that initView creates, so it must
        // run after initView; initGiftView needs its views before initGiftPanel configures the
        // helper.
        initView();
        initGiftView();
        initData();
        ViewHelper.getInstance().setClickEffect(levelEntryView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
        // Balances the register call made in initGiftPanel.
        if (giftHelper != null) giftHelper.unregister();
    }

    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Reacts only when the event data is a String equal to this class's simple name,
        // "CpAchieveActivity".
        if ("EVENT_CODE_0178".equals(event.getCode()) && event.getData() instanceof String
                && StringUtils2.nullToEmpty((String) event.getData()).equals(CpAchieveActivity.class.getSimpleName())) {
            hideGiftView();
        }
    }

    @Override
    public void exit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the initial network load happens here
        // rather than in onCreate.
        requestData();
    }

    private void initData() {
        loadCache();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        findViewById(R.id.layoutLeft).setOnClickListener(view -> finish());
        TextView titleTv = findViewById(R.id.tvTitle);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("CP成就");
        refreshView = findViewById(R.id.refresh_view);
        cornerMarkIcon = findViewById(R.id.corner_mark_icon);
        levelLayout = findViewById(R.id.layout_cp_level);
        levelTv = findViewById(R.id.tv_level);
        levelNameTv = findViewById(R.id.tv_level_name);
        myAvatarFrame = findViewById(R.id.avatar_my);
        toAvatarFrame = findViewById(R.id.avatar_to);
        meetingTv = findViewById(R.id.tv_meeting);
        meetingDateTv = findViewById(R.id.tv_desc);
        levelEntryView = findViewById(R.id.layout_cp_level_entry);
        achieveRecycler = findViewById(R.id.rv_achievement);
        initRefresh();
        initRecycler();
        levelEntryView.setOnClickListener(view -> {
            Intent intent = new Intent(CpAchieveActivity.this, CpLevelActivity.class);
            intent.putExtra("cp_id", cpId);
            startActivity(intent);
        });
    }

    private GiftPanelManager giftHelper;
    private FrameLayout giftLayout, giftContainer;
    private CircleGiftMultiView giftView;

    /**
     * Starts empty; initGiftPanel fills it from the current user's cp_user_id.
     */
    private String userId = "";

    private void loadCache() {
        // The cache is per pair; for example, cp id "42" reads the key KEY_CP_ACHIEVE_42.
        String cpAchieveStr = AppCacheDao.getInstance().getJsonByKey("KEY_CP_ACHIEVE_" + cpId);
        if (StringUtils2.isNotEmpty(cpAchieveStr)) {
            CpAchieveResult result = new GsonParser().parse(cpAchieveStr, CpAchieveResult.class);
            if (result != null) {
                bindAchieve(result);
            }
        }
    }

    private void bindAchieve(CpAchieveResult result) {
        // A null result or null data leaves every view unchanged.
        if(result!=null&&result.getData()!=null){
            CpAchieveBean achieveBean = result.getData();
            meetingTv.setText(Html.fromHtml(StringUtils2.nullToEmpty(achieveBean.getMeeting_str())));
            meetingDateTv.setText(StringUtils2.nullToEmpty(achieveBean.getMeeting_date()));
            // The level block is hidden when no level info is present and shown again when it is.
            if (achieveBean.getLevel_info() != null) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, achieveBean.getLevel_info().getIcon(), cornerMarkIcon, 0);
                levelTv.setText(StringUtils2.nullToEmpty(achieveBean.getLevel_info().getLevel()));
                levelNameTv.setText(StringUtils2.nullToEmpty(achieveBean.getLevel_info().getLevel_name()));
                levelLayout.setVisibility(View.VISIBLE);
            } else {
                levelLayout.setVisibility(View.GONE);
            }
            // A missing side of the user info leaves that avatar and frame as they were.
            CpAchieveUserBean userBean = achieveBean.getUserinfo();
            if (userBean != null) {
                if (userBean.getMy() != null) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userBean.getMy().getAvatar(), myAvatarFrame.getAvatarView(), 0);
                    AvatarFrameManager.getInstance().setAvatarFrame(userBean.getMy().getAvatar_frame_image(), userBean.getMy().getAvatar_frame_image_anim(), myAvatarFrame,"cp");
                }
                if (userBean.getTo() != null) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userBean.getTo().getAvatar(), toAvatarFrame.getAvatarView(), 0);
                    AvatarFrameManager.getInstance().setAvatarFrame(userBean.getTo().getAvatar_frame_image(), userBean.getTo().getAvatar_frame_image_anim(), toAvatarFrame,"cp");
                }
            }
            // Clearing first means an empty or null list from the server empties the screen.
            achieveList.clear();
            if (CollectionUtils.isNotEmpty(achieveBean.getList())) {
                achieveList.addAll(achieveBean.getList());
            }
            achieveAdapter.notifyDataSetChanged();
        }
    }

    private void initGiftPanel() {
        // The helper is reused if it already exists, but register is called on every run of this
        // method.
        if (giftHelper == null) giftHelper = new GiftPanelManager(this);
        giftHelper.register();
        giftHelper.setGiftMultiView(giftView);
        giftHelper.setComeFrom("cp");
        // Only an empty userId is replaced.
        if (StringUtils2.isEmpty(userId)) {
            userId = ApplicationBase.getCurrentUserInfo().getCp_user_id();
        }
        giftHelper.setUserId(userId);
        giftHelper.setFragmentManager(getSupportFragmentManager());
        giftHelper.setAnimContainer(giftLayout);
        giftHelper.setView(giftContainer);

        UserInfo giftToUser = new UserInfo();
        giftToUser.setUserid(userId);
        UserCacheManager userCacheManager = new UserCacheManager();
        MsUserInfoBean userInfoBean = userCacheManager.getUserInfo(userId);
        // When the user is not in the cache, an empty UserInfo is used instead, so avatar and
        // nickname come through as null rather than failing.
        if (userInfoBean == null) userInfoBean = new UserInfo();
        giftToUser.setAvatar(userInfoBean.getAvatar());
        giftToUser.setNickname(userInfoBean.getNickname());
        if (giftView != null) {
            giftView.setmUserInfo(giftToUser);
        }
        if (giftHelper != null) {
            giftHelper.setUserId(userId);
            giftHelper.setTargetUserId(userInfoBean.getNickname());
            giftHelper.setReceiverName(userInfoBean.getNickname());
            giftHelper.setReceiverAvatar(userInfoBean.getAvatar());
        }
    }

    public void hideGiftView() {
        if (giftHelper != null) {
            // Passes the container id that initGiftView looks up as gift_container.
            giftHelper.showCpGiftPanel(R.id.gift_container);
        }
    }

    private void initGiftView() {
        giftContainer = findViewById(R.id.gift_container);
        giftLayout = findViewById(R.id.gift_layout);
        giftView = findViewById(R.id.cgmv_chatgift);
        giftView.setScene("cp");
        giftView.setLoveHome(false);
        giftView.setIntercepterNet(true);
        giftView.setmFragmentManager(getSupportFragmentManager());
        giftView.setOnSendGiftPressListener(new GiftLongPressView.LongPressCallback() {
            @Override
            public void onPressStart() {
            }

            @Override
            public void onPressEnd() {
            }
        });
        initGiftPanel();
    }

    private void initRecycler() {
        achieveAdapter = new CpAchieveAdapter(achieveList);
        achieveRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The list does not handle nested scrolling itself and scrolls with its parent instead.
        achieveRecycler.setNestedScrollingEnabled(false);
        achieveRecycler.setAdapter(achieveAdapter);
    }

    private void initRefresh() {
        refreshView.setOnRefreshListener(refreshlayout -> {
            // A pull made while a request is running just closes the indicator; the running
            // request delivers the data.
            if (isRequesting) {
                refreshView.finishAll();
                return;
            }
            requestData();
        });
        refreshView.setRefreshEnabled(true);
        // Only pull-to-refresh is used; the list has no paging.
        refreshView.setLoadMoreEnabled(false);
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(this));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.color_444444));
    }

    private void requestData() {
        if (!isRequesting && presenter != null) {
            isRequesting = true;
            presenter.showBlockResult(cpId);
        }
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult error) {
        // On error, the cache and views keep their previous content; only the flag and the
        // indicator are reset.
        isRequesting = false;
        refreshView.finishAll();
    }

    @Override
    public void showAchieve(CpAchieveResult result) {
        isRequesting = false;
        // The whole result wrapper is stored, which matches loadCache parsing the cache into
        // CpAchieveResult.
        AppCacheDao.getInstance().saveJson("KEY_CP_ACHIEVE_" + cpId, new GsonParser().toJsonString(result));
        bindAchieve(result);
        refreshView.finishAll();
    }
}
