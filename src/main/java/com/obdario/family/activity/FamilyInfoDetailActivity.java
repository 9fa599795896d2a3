/*
 * Shows one family's detail page. At start it draws the last detail JSON cached in preferences,
 * then either runs a join request or fetches fresh details, and redraws the page when a response
 * comes back. Task results arrive in onDataLoaded keyed by request code, while join checks, join
 * applications and follow toggles go through the presenter callbacks. The familyInfo field holds
 * the parsed detail that every binder, click handler and broadcast branch reads, and isInFamily on
 * it chooses between the member layout (settings button, invite tips) and the visitor layout
 * (actions dialog, stranger entry). The broadcast receiver and event-bus handlers patch familyInfo
 * and rewrite the cached JSON so later cached renders match.
 */
package com.obdario.family.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.history.contract.Callback2;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.manager.PatManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.common.RankAndUserNavigator;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.view.XScrollView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.MyLinearTextView;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.FamilyLevelProgress;
import com.obdario.family.adapter.FamilyMemberAdapter2;
import com.obdario.family.asynctask.CommonTagTask;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyNoticeTask;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.PatriarchInfo;
import com.obdario.family.entity.PrestigeInfo;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.view.HorizontalListView;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.layout.MedalLayout;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.family.contract.FamilyFollowView;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.contract.FamilyView;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族详情页
 */
@Route(path = "/app/FamilyInfoDetailActivity" )
@EventBusEnabled
public class FamilyInfoDetailActivity extends BaseActivity implements DataCallback, MyScrollViewForPath.ScrollChangeCallback, View.OnClickListener, FamilyFollowView {
    /**
     * 背景logo有效DisplayImageOptions 对象
     */
    private DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * logoOptions 圆角
     */
    private DisplayImageOptions roundLogoOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.instance, 90F)))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * DisplayImageOptions 对象  圆角
     */
    private DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.instance, 6F)))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * DisplayImageOptions 对象  原始大小
     */
    private DisplayImageOptions customOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * 家族的基础信息
     */
    private String familyId = "";
    /**
     * Copied from familyInfo on every bind; the introduce dialog shows its edit button only for
     * "10" or "15", and the value is passed on to the settings and member list screens.
     */
    private String role;
    /**
     * Null until a response with errno 0 and a data object has been parsed; a failed parse keeps
     * the previous value. It is cleared in onDestroy, so late callbacks find it null.
     */
    private FamilyDetailInfo familyInfo = null;
    /**
     * Taken from the "indexFrom" extra with -1 as default; only the value 1 lets a foreground bind
     * toast the close-notice text for a visitor.
     */
    private int indexFrom = -1;
    /**
     * 家族的成员列表
     */
    private ArrayList<FamilyMember> members = new ArrayList<FamilyMember>();
    /**
     * Backing list for the liver adapter; bindFamilyInfo clears and refills this same instance so
     * the adapter created once keeps seeing current data.
     */
    private ArrayList<FamilyMember> lives = new ArrayList<FamilyMember>();
    /**
     * 徽章
     */
    private LinearLayout medalListContainer;
    /**
     * Rebuilt on each bind that has a non-empty medal list, and its view replaces whatever the
     * medal container held before.
     */
    private MedalLayout medalLayout = null;
    private ImageView superNumIcon;
    /**
     * Passed as the second argument of every detail request.
     */
    private String listType = "normal";
    /**
     * Used only to read and rewrite the cached menu JSON in addJoinFamilyToMenu.
     */
    private Gson gson = new Gson();
    /**
     * 主界面的所有组件
     */
    private LinearLayout joinLayout;
    private Button actionButton;
    private ImageView logoImage;
    private ImageView logoBackground;
    private TextView memberCountText;
    private HorizontalListView memberlistView;
    private RelativeLayout liverEntryLayout;
    private RelativeLayout medalEntryLayout;
    private TextView medalCountText;
    private LinearLayout medalContainer;
    private TextView liverCountText;
    private HorizontalListView livelistView;
    private RelativeLayout patriarchLayout;
    private FrameLayout manageFrame;
    private LinearLayout bottomLayout;
    private LinearLayout strangerLayout;
    private RelativeLayout memberEntryLayout;
    private RelativeLayout inviteTipsLayout;
    private TextView tipsText;
    private LinearLayout shareLayout;
    private LinearLayout llShowNotice;
    /**
     * newMemberBadge is hidden and then re-shown by updateJoinBadge from preference flags and the
     * current familyInfo.
     */
    private ImageView newMemberBadge, shareFriendIcon, shareWeixinIcon;
    private MyLinearTextView introduceText;
    private TextView nameText, idText, weekRankText, sumRankText;
    private FamilyLevelProgress levelProgress;
    private ImageView levelIcon, levelBadgeIcon, tuhaoIcon;
    private AvatarFrameLoadView patriarchAvatar;
    private TextView patriarchName;
    private ImageView nobilityIcon;
    private LinearLayout genderBackground;
    private ImageView genderIcon;
    private TextView ageText;
    private ImageView xingguangIcon;
    private Button exitButton;
    private FamilyMemberAdapter2 memberAdapter;
    private FamilyMemberAdapter2 liveAdapter;
    private RelativeLayout rootLayout;
    /**
     * Header background whose alpha follows the scroll position; it starts fully transparent.
     */
    private Drawable alphaDrawable;
    private XScrollView scrollView;
    /**
     * Created lazily by showProgressDialog and reused, so at most one loading dialog exists per
     * activity.
     */
    private CustomizecLoadingProgress progressDialog;
    /**
     * 家族事件的广播接收器
     */
    private FamilyActionReceiver actionReceiver;
    /**
     * 是否需要先加入家族
     */
    private String joinfamily;
    /**
     * 是否已经关注
     */
    private String is_followed = "0";

    /**
     * Assigned only through setPresenter; most call sites check it for null before use.
     */
    private FamilyView mPresenter;

    /**
     * Looks up every view the binders write into, registers this activity as click listener for
     * the entry rows, and adjusts margins for screen size and title-bar cut-outs. It must run
     * before any bind, since bindFamilyInfo dereferences these fields without null checks.
     */
    @SuppressLint("NewApi")
    private void initView() {
        alphaDrawable = getResources().getDrawable(R.drawable.bg_family_info);
        // Alpha 0 makes the header background invisible until onScrollChanged2 raises it.
        alphaDrawable.setAlpha(0);

        scrollView = findViewById(R.id.mScrollViewGuild);
        scrollView.setScrollEnableWhenChildAdded(false);
        scrollView.setScrollChangeCallback(this);
        // The bottom-reached callback is left empty; no paging is driven from it.
        scrollView.setOnScrollToBottomLintener(new XScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollToBottom(boolean isBottom) {
            }
        });
        // The scroll view's bottom margin is set to the 59dp bottom bar height scaled by the
        // height ratio, so content can scroll clear of the buttons; for example 59dp at density 3
        // is 177 px, and with scale 1.1 the cast to int gives 194 px.
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        // 底部button 的高度为59dp
        layout.bottomMargin = (int) (DisplayUtils.dp2px(this, 59) * ViewHelper.getInstance().getHeightScale());
        scrollView.setLayoutParams(layout);

        rootLayout = findViewById(R.id.rl_bg);

        logoBackground = findViewById(R.id.bg_mask);
        logoImage = findViewById(R.id.iv_bg);
        levelIcon = findViewById(R.id.ivFamilyRankIcon);
        nameText = findViewById(R.id.tvFamilyName);
        idText = findViewById(R.id.tvFamilyId);
        introduceText = findViewById(R.id.introduce);
        // A long press copies the full introduce text, and returning true consumes the press so no
        // click also fires; nothing is copied when familyInfo is missing or its introduce is
        // empty.
        introduceText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (familyInfo != null && !StringUtil2.isEmpty(familyInfo.getIntroduce())) {
                    DeviceUiUtils.copyText(ApplicationBase.instance, familyInfo.getIntroduce());
                }
                return true;
            }
        });
        llShowNotice = findViewById(R.id.llShowNotice);
        medalContainer = findViewById(R.id.medal_container);
        medalListContainer = findViewById(R.id.medal_list_container);
        medalCountText = findViewById(R.id.tv_medal_count);
        patriarchLayout = findViewById(R.id.familyPatriarchLayout);
        manageFrame = findViewById(R.id.manageFrame);
        joinLayout = findViewById(R.id.joinLayout);

        bottomLayout = findViewById(R.id.llButton);
        FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Screens narrower than 1080 px lift the bottom bar by 12dp, wider ones by 22dp.
        if (CommonUtils.getScreenWidth() < 1080) {
            bottomLayoutParams.setMargins(0, 0, 0, DeviceUiUtils.dp2px(this, 12F));
        } else {
            bottomLayoutParams.setMargins(0, 0, 0, DeviceUiUtils.dp2px(this, 22F));
        }
        bottomLayout.setLayoutParams(bottomLayoutParams);
        weekRankText = findViewById(R.id.tvWeekRank);
        sumRankText = findViewById(R.id.tvAllRank);

        patriarchAvatar = findViewById(R.id.ivFamilyPatriarchHead);
        patriarchAvatar.getAvatarView().setBackgroundResource(R.drawable.default_avatar);
        patriarchName = findViewById(R.id.tvFamilyPatriarchName);
        nobilityIcon = findViewById(R.id.nobility_icon);
        superNumIcon = findViewById(R.id.super_num_icon);
        genderBackground = findViewById(R.id.ll_age_bg);
        genderIcon = findViewById(R.id.gender_icon);
        ageText = findViewById(R.id.age);
        xingguangIcon = findViewById(R.id.xingguang_icon);
        tuhaoIcon = findViewById(R.id.tuhao_icon);
        levelBadgeIcon = findViewById(R.id.family_edit_icon);

        medalEntryLayout = findViewById(R.id.medal_layout);
        memberEntryLayout = findViewById(R.id.rlFamilyMembers);
        liverEntryLayout = findViewById(R.id.rlFamilyLivers);
        shareLayout = findViewById(R.id.share_layout);
        inviteTipsLayout = findViewById(R.id.family_invite_tips_layout);
        tipsText = findViewById(R.id.tv_tips);
        shareFriendIcon = findViewById(R.id.maomi_icon);
        shareWeixinIcon = findViewById(R.id.wechat_icon);

        actionButton = findViewById(R.id.actionButton);
        newMemberBadge = findViewById(R.id.newMemberBadge);
        exitButton = findViewById(R.id.left_back);

        memberCountText = findViewById(R.id.tvFamilyMembersNo);
        liverCountText = findViewById(R.id.tvFamilyLiversNo);
        strangerLayout = findViewById(R.id.ll_stranger);
        // All these views go through the single onClick switch below, which branches on the view
        // id.
        patriarchLayout.setOnClickListener(this);
        shareFriendIcon.setOnClickListener(this);
        medalEntryLayout.setOnClickListener(this);
        liverEntryLayout.setOnClickListener(this);
        memberEntryLayout.setOnClickListener(this);
        shareWeixinIcon.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        inviteTipsLayout.setOnClickListener(this);
        findViewById(R.id.tv_ranking_week).setOnClickListener(this);
        findViewById(R.id.tv_ranking_total).setOnClickListener(this);
        levelProgress = findViewById(R.id.family_level);
        // 刘海屏适配
        ViewGroup shiftTitleLayout = findViewById(R.id.title_layout);
        View shiftTitleParent = findViewById(R.id.family_top_layout);
        // The title bar and the listed views are shifted together so the header stays below a
        // display cut-out.
        ViewHelper.getInstance().adaptTitleBar(rootLayout);
        ViewHelper.getInstance().adaptViews(shiftTitleLayout, manageFrame, joinLayout, shiftTitleParent, patriarchLayout, memberEntryLayout);

        View temp = findViewById(R.id.family_level_text);
        // 宽度全面屏 适配
        float ratio = ViewHelper.getInstance().getWidthScale();
        // For a width ratio above 1 the level text's right margin grows by 40dp times the excess;
        // at density 3 with ratio 1.2 that is 120 × 0.2 = 24 px. A ratio between 0 and 1 makes the
        // added count negative and so shrinks the margin.
        if (ratio > 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) temp.getLayoutParams();
            int count = (int) (DisplayUtils.dp2px(this, 40) * (ratio - 1));
            params.rightMargin += count;
            temp.setLayoutParams(params);
        }
    }

    /**
     * 初始化主播列表
     */
    public void bindLiverList() {
        // The first call creates the adapter over the lives list and wires both click paths; later
        // calls only notify the existing adapter, because the list was refilled in place.
        if (livelistView != null && liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        } else {
            livelistView = findViewById(R.id.live_list_view);
            liveAdapter = new FamilyMemberAdapter2(this, lives, 1, true);
            // The adapter's item callback receives the clicked object; anything that is not a
            // FamilyMember fails the cast, leaves fm null and opens nothing.
            liveAdapter.setItemClick(new Callback2() {
                @Override
                public void onResult(Object data) {
                    if (lives != null) {
                        FamilyMember fm = null;
                        try {
                            fm = (FamilyMember) data;
                        } catch (Exception e) {
                        }
                        // The fade transition is applied only when the launcher reports that it
                        // started the profile screen.
                        if (fm != null && UserInfoDetailLauncher.startUserInfoDetail(FamilyInfoDetailActivity.this, fm.getUserid())) {
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            });
            // Row clicks look the member up by position; an out-of-range index is caught, leaving
            // fm null so nothing opens.
            livelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    if (lives != null) {
                        FamilyMember fm = null;
                        try {
                            fm = lives.get(position);
                        } catch (Exception e) {
                        }
                        if (fm != null && UserInfoDetailLauncher.startUserInfoDetail(FamilyInfoDetailActivity.this, fm.getUserid())) {
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            });
            livelistView.setAdapter(liveAdapter);
        }

    }

    /**
     * 初始化成员列表
     */
    public void bindMemberList() {
        // Same create-once, notify-later pattern as bindLiverList, but for the members list.
        if (memberlistView != null && memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        } else {
            memberlistView = findViewById(R.id.member_list_view);
            memberAdapter = new FamilyMemberAdapter2(this, members, true);

            // The room id is given to the adapter only when it is first created; later binds reuse
            // the adapter without setting it again.
            if (familyInfo != null) {
                memberAdapter.setRoomId(familyInfo.getMessageroomid());
            }
            memberlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    if (members != null) {
                        FamilyMember fm = null;
                        try {
                            fm = members.get(position);
                        } catch (Exception e) {
                        }
                        if (fm != null && UserInfoDetailLauncher.startUserInfoDetail(FamilyInfoDetailActivity.this, fm.getUserid())) {
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            });
            memberlistView.setAdapter(memberAdapter);
        }
    }

    /**
     * Handles every task that reports through this DataCallback, branching on request code: 1 is
     * the detail fetch, 85 the join flow and the others toast server messages and act on errno.
     * The loading dialog is hidden first so it closes even for codes that have no branch.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> resultMap) {
        hideProgressDialog();
        // The raw response text is read from the "resultStr" entry; an empty or missing text skips
        // every branch.
        String result_str = (String) resultMap.get("resultStr");
        if (StringUtil2.isNotEmpty(result_str)) {
            switch (requestCode) {
                case 1:
                    // isBackground false marks this as a fresh response, so invite tips and the
                    // close-notice toast may appear, unlike the cached render at startup.
                    parseResult(result_str, false);
                    if (levelProgress != null) {
                        // Enabled after parseResult, so the level data is already set when the bar
                        // animates.
                        levelProgress.setShowProgressAnimation(true);
                    }
                    break;
                case 2:
                    try {
                        // A "popo_info" object opens the recommend dialog, otherwise a non-empty
                        // "content" is toasted; any parse failure is caught and the page stays as
                        // it is.
                        JSONObject jsonObject = JsonUtils.toJsonObject(result_str, false);
                        if (jsonObject.has("popo_info")) {
                            CommonFamilyRecommendBean info = new GsonParser().fromJson(jsonObject.getString("popo_info"), CommonFamilyRecommendBean.class);
                            if (info != null) {
                                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                                dialog.setRecommendBean(info);
                                dialog.show();
                            }
                        } else if (jsonObject != null && jsonObject.has("content")) {
                            String content = jsonObject.optString("content");
                            if (StringUtil2.isNotEmpty(content)) {
                                ToastUtils.showLong(content);
                            }
                        }

                        // A "tag" value is handed to openLinkIfValid independently of which
                        // message was shown before.
                        if (requestCode == 2 && jsonObject.has("tag")) {
                            String tag = jsonObject.optString("tag");
                            CommonUtils.openLinkIfValid(this, tag);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        // Only the server's content message is shown for this code; the page is
                        // not changed.
                        JSONObject jsonObject = JsonUtils.toJsonObject(result_str, false);
                        if (jsonObject != null && jsonObject.has("content")) {
                            String content = jsonObject.optString("content");
                            if (StringUtil2.isNotEmpty(content)) {
                                ToastUtils.showLong(content);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    try {
                        JSONObject jsonObject = JsonUtils.toJsonObject(result_str, false);
                        if (jsonObject != null && jsonObject.has("content")) {
                            String content = jsonObject.optString("content");
                            if (StringUtil2.isNotEmpty(content)) {
                                ToastUtils.showLong(content);
                            }
                        }
                        // errno "0" is the only success: the family list is marked for refresh,
                        // the cached animation key is cleared, the app returns to MainTabActivity,
                        // this screen finishes and the familyQuit broadcast goes out.
                        if (jsonObject != null && jsonObject.has("errno")) {
                            String errno = jsonObject.optString("errno");
                            if (StringUtil2.isNotEmpty(errno) && "0".equals(errno)) {
                                PreferenceUtils.putBoolean("is_family_list_refresh", true);
                                PreferenceUtils.putString("addfamilymedal_Anim", "");
                                startActivity(new Intent(this, MainTabActivity.class));
                                finish();
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.familyQuit));
                                //从自己主页进入的话刷新后重新清为未加入家族
                                if (MeActivity.instance != null) {
                                    // When MeActivity.instance is set, its fragment is told over
                                    // RxEventBus with code 1001; otherwise the cached menu JSON is
                                    // edited directly through addJoinFamilyToMenu.
                                    RxEventBus.getInstance().post(MeFragment.class.getName(), new EventMsg<>(1001, null));
                                } else {
                                    //刷新我的菜单
                                    addJoinFamilyToMenu();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 85:
                    if (!StringUtil2.isEmpty(result_str)) {
                        try {
                            // Unlike the other branches, the text is parsed with JSONObject
                            // directly, so malformed JSON throws JSONException, which is caught
                            // and ignored.
                            JSONObject jsonObject = new JSONObject(result_str);
                            if (jsonObject.has("errno")) {                                  //点击加入家族
                                int errno = jsonObject.getInt("errno");
                                // errno 0 and 109 both count as success. Any other code switches
                                // the page to the visitor layout only when the response carries
                                // non-empty content; for example errno 5 with content "x" toasts
                                // and hides the settings area, while errno 5 without content
                                // changes nothing.
                                if (errno != 0 && errno != 109) {
                                    String error = "";
                                    if (jsonObject.has("content")) {
                                        error = jsonObject.getString("content");
                                    }
                                    if (!StringUtil2.isEmpty(error)) {
                                        ToastUtil.show(error);
                                        manageFrame.setVisibility(View.GONE);
                                        joinLayout.setVisibility(View.VISIBLE);
                                        actionButton.setVisibility(View.GONE);
                                    }

                                } else {
                                    // On success the user's family id is pointed at this family
                                    // when a family object exists, and details are fetched again
                                    // with the loading dialog so the page redraws in member mode.
                                    if (ApplicationBase.userInfo.getFamily() != null) {
                                        ApplicationBase.userInfo.getFamily().setId(familyId);
                                    }
                                    requestFamilyDetail(true);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    break;
                case 101:
                    try {
                        JSONObject jsonObject = JsonUtils.toJsonObject(result_str, false);
                        if (jsonObject != null && jsonObject.has("content")) {
                            String content = jsonObject.optString("content");
                            if (StringUtil2.isNotEmpty(content)) {
                                ToastUtils.showLong(content);
                            }
                        }
                        if (jsonObject != null && jsonObject.has("errno")) {
                            String errno = jsonObject.optString("errno");
                            if (StringUtil2.isNotEmpty(errno) && "0".equals(errno)) {
                                // With errno "0" and a non-empty "url", the new logo is written to
                                // familyInfo and the session user's family, then redrawn; without
                                // familyInfo the url is dropped.
                                if (jsonObject.has("url")) {
                                    String url = jsonObject.optString("url");
                                    if (StringUtil2.isNotEmpty(url) && familyInfo != null) {
                                        familyInfo.setLogo(url);
                                        if (ApplicationBase.getUserInfo().getFamily() != null) {
                                            ApplicationBase.getUserInfo().getFamily().setLogo(familyInfo.getLogo());
                                        }
                                        bindLogo();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    @Override
    public void onCheckJoinFailed(NetResult result) {
        // A CheckJoinFamilyBean that carries popo_info opens the recommend dialog; every other
        // failure, including other data types, only toasts the result message.
        if (result.getData() instanceof CheckJoinFamilyBean) {
            CheckJoinFamilyBean bean = (CheckJoinFamilyBean) result.getData();
            if (bean.getPopo_info() != null) {
                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                dialog.setRecommendBean(bean.getPopo_info());
                dialog.show();
            } else {
                ToastUtils.showLong(result.getMessage());
            }
        } else {
            ToastUtils.showLong(result.getMessage());
        }
    }

    /**
     * 解析结果
     *
     * @param result
     */
    private void parseResult(String result, boolean isBackground) {
        // Any non-empty text is cached under "famili_info_" plus familyId before parsing, even if
        // errno is non-zero; loadFamilyinfo and the event handlers use the same key. familyInfo is
        // replaced only on errno 0 with a data object, and bindFamilyInfo runs afterwards
        // regardless, redrawing the previous familyInfo when the parse failed.
        if (StringUtil2.isNotEmpty(result)) {
            PreferenceUtils.putString("famili_info_" + familyId, result);

            try {
                JSONObject resultJson = JsonUtils.toJsonObject(result, false);
                if (resultJson != null) {
                    if (resultJson.has("errno")) {
                        int errno = resultJson.getInt("errno");
                        if (errno == 0 && resultJson.has("data")) {
                            // The TypeToken carries the target type for Gson's fromJson on the
                            // "data" string.
                            Type type = new TypeToken<FamilyDetailInfo>() {
                            }.getType();

                            //得到room Id
                            FamilyDetailInfo tempFamilyInfo = new Gson().fromJson(resultJson.optString("data"), type);

                            if (tempFamilyInfo != null) {
                                // The public message room id is saved to preferences before
                                // familyInfo is replaced.
                                PreferenceUtils.putString("chat_Room_id", tempFamilyInfo.getPublic_messageroomid());
                                familyInfo = tempFamilyInfo;
                                // The session user gets an empty FamilyInfo when it has none, so
                                // the role of the viewed family can always be stored on it.
                                if (ApplicationBase.getUserInfo().getFamily() == null) {
                                    ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
                                }
                                ApplicationBase.getUserInfo().getFamily().setRole(familyInfo.getRole());
                                // The badge is re-evaluated here because several of its conditions
                                // read the newly parsed familyInfo.
                                updateJoinBadge();
                            }
                        }
                    }
                    // The follow flag is read from the top level of the response, outside the
                    // errno check, and decides the follow label in the actions dialog.
                    if (resultJson.has("is_follow")) {
                        is_followed = resultJson.optString("is_follow");
                    }
                }
            } catch (Exception e) {
            }

            bindFamilyInfo(isBackground);
        }
    }

    /**
     * 绑定家族的信息
     */
    private void bindFamilyInfo(boolean isBackground) {

        // Returns at once when nothing has been parsed yet. isBackground true comes from the
        // cached render and suppresses the invite tips and the close-notice toast.
        if (familyInfo == null)
            return;
        role = familyInfo.getRole();
        bindName();

        if (!StringUtil2.isEmpty(familyInfo.getId())) {
            // The id line is left as laid out when the id is empty.
            idText.setText("家族ID：" + familyInfo.getId());

        }
        // 显示logo
        bindLogo();
        // 显示简介
        bindIntroduce();

        // Level icon, progress bar and rank texts are drawn only when the prestige block exists.
        PrestigeInfo prestigeInfo = familyInfo.getPrestige();
        if (prestigeInfo != null) {

            if (StringUtil2.isNotEmpty(familyInfo.getLevel_icon())) {
                ImageLoader.getInstance().displayImage(familyInfo.getLevel_icon(), levelIcon, customOptions);
            }
            levelProgress.setLevelData(prestigeInfo.getIndex_level(), prestigeInfo.getNext_level(), prestigeInfo.getIndex_value(), prestigeInfo.getNext_value());
            if (StringUtil2.isNotEmpty(prestigeInfo.getIndex_level())) {
                // A parsed level of 20 or more switches the badge background, for example "25"
                // sets it while "19" leaves the current background; there is no branch that resets
                // it.
                int index_level = StringUtil2.parseInt(prestigeInfo.getIndex_level());
                if (index_level >= 20) {
                    levelBadgeIcon.setBackground(ResourceUtil.getDrawable(R.drawable.family_edit_icon));
                }
            }
            if (StringUtil2.isNotEmpty(prestigeInfo.getWeek_ranking())) {
                // Rank texts are built as 第N名; an empty ranking leaves the previous text.
                weekRankText.setText("第" + prestigeInfo.getWeek_ranking() + "名");
            }
            if (StringUtil2.isNotEmpty(prestigeInfo.getSum_ranking())) {
                sumRankText.setText("第" + prestigeInfo.getSum_ranking() + "名");
            }
        }

        // The patriarch row is filled only when patriarch data exists; fields with empty values
        // keep whatever the views showed before.
        PatriarchInfo patriarchInfo = familyInfo.getPatriarch();
        if (patriarchInfo != null) {
            if (StringUtil2.isNotEmpty(patriarchInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(patriarchInfo.getAvatar(),patriarchAvatar.getAvatarView(), roundOptions);
            }
            AvatarFrameManager.getInstance().setAvatarFrame(patriarchInfo.getAvatar_frame_image(),
                    patriarchInfo.getAvatar_frame_image_anim(), patriarchAvatar, "member_user");

            if (StringUtil2.isNotEmpty(patriarchInfo.getNickname())) {
                patriarchName.setText(patriarchInfo.getNickname());
            }
            CommonUtils.loadAvatarImage(this, nobilityIcon, patriarchInfo.getNobility_level());
            SuperNumberIconHelper.getInstance().showSuperNumberIcon(patriarchInfo.getSuper_num_level(), superNumIcon);
            // Only the value "2" selects the female background and icon; any other value,
            // including empty, gets the male ones.
            if (!StringUtil2.isEmpty(patriarchInfo.getGender()) && "2".equals(patriarchInfo.getGender())) {
                genderBackground.setBackgroundResource(R.drawable.shap_rad_rank_female_bg);
                genderIcon.setBackgroundResource(R.drawable.feed_person_female);
            } else {
                genderBackground.setBackgroundResource(R.drawable.shap_rad_rank_male_bg);
                genderIcon.setBackgroundResource(R.drawable.feed_person_male);
            }
            if (!StringUtil2.isEmpty(patriarchInfo.getAge())) {
                ageText.setText(patriarchInfo.getAge());
            }

            //显示星光标识
            if (!StringUtil2.isEmpty(patriarchInfo.getXingguang_level()) && !"0".equals(patriarchInfo.getXingguang_level()) && !StringUtil2.isEmpty(patriarchInfo.getXingguang_icon())) {
                ImageLoader.getInstance().displayImage(patriarchInfo.getXingguang_icon(), xingguangIcon, customOptions);
            }
            //刷新土豪标识
            if (!StringUtil2.isEmpty(patriarchInfo.getTuhao_honor())) {
                ImageLoader.getInstance().displayImage(patriarchInfo.getTuhao_honor(), tuhaoIcon, customOptions);
            }

            // A callback from this PatManager registration performs a click on the patriarch row,
            // which onClick turns into opening the patriarch's profile.
            PatManager.getInstance().setLayoutTwoClick(patriarchAvatar, true, patriarchInfo.getUserid(), familyInfo.getMessageroomid(), new ResultCallback() {
                @Override
                public void callback(int code, Object object) {
                    if (patriarchLayout != null) {
                        // Guarded because the callback can run after the layout field is gone.
                        patriarchLayout.performClick();
                    }
                }

                @Override

                public void callback(int postion, Object viewId, Object obj1, Object obj2) {

                }
            });
        }

        // 绑定成员列表 & 家族成员总数
        if (familyInfo.getMember_list() != null) {
            // fiftyPentacleMember is the number of members in the embedded list, while the count
            // text shows getMember_num from the server; for example 5 listed members of 120 show
            // "(120)" above five avatars.
            int fiftyPentacleMember = familyInfo.getMember_list().size();
            memberCountText.setText("(" + familyInfo.getMember_num() + ")");
            if (fiftyPentacleMember > 0) {
                // The list is refilled in place because the adapter holds this same ArrayList
                // instance.
                members.clear();
                members.addAll(familyInfo.getMember_list());
                bindMemberList();
                // bindMemberList has just created or reused memberlistView, so it is non-null
                // here.
                memberlistView.setVisibility(View.VISIBLE);
            } else if (memberlistView != null) {
                memberlistView.setVisibility(View.GONE);
            }
        }

        // 绑定主播列表 & 家族主播总数
        if (familyInfo.getLiver_list() != null) {
            // pk6Cherry is the size of the embedded liver list; as with members, the count text
            // uses the server total instead.
            int pk6Cherry = familyInfo.getLiver_list().size();
            liverCountText.setText("(" + familyInfo.getLiver_num() + ")");
            if (pk6Cherry > 0) {
                lives.clear();
                lives.addAll(familyInfo.getLiver_list());
                bindLiverList();
                livelistView.setVisibility(View.VISIBLE);
            } else {
                if (livelistView != null) {
                    livelistView.setVisibility(View.GONE);
                }
            }
        }

        // 绑定徽章信息
        ArrayList<MedalEntity> medals = familyInfo.getMedal_list();
        // Collects the user's owned medals, but only when the user belongs to a different family
        // with a non-empty id.
        ArrayList<MedalEntity> selfGuildMedals = new ArrayList<>();
        if (medals != null) {
            int size = medals.size();
            if (size > 0) {
                int count = 0;
                MedalEntity medal;
                for (int i = 0; i < size; i++) {
                    medal = medals.get(i);
                    // count counts owned medals ("1") for every viewer, even when selfGuildMedals
                    // stays empty.
                    if ("1".equals(medal.getIs_own())) {                                     //我拥有的徽章
                        count++;
                        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null) {
                            if (!StringUtil2.isEmpty(ApplicationBase.userInfo.getFamily().getId())) {
                                if (!ApplicationBase.userInfo.getFamily().getId().equals(familyInfo.getId())) {
                                    selfGuildMedals.add(medal);
                                }
                            }
                        }
                    }
                }
                // Shows owned count over the family's medal total, for example 4 owned of
                // medal_num "12" gives "(4/12)".
                medalCountText.setText("(" + count + "/" + familyInfo.getMedal_num() + ")");

                // A new MedalLayout is created on each bind and configured with mode 1 and the
                // family before the medals are set.
                medalLayout = new MedalLayout(this);
                medalLayout.setFamilyInfo(1, familyId);
                medalLayout.setFamilyName(familyInfo.getName());
                medalLayout.getView();

                // A user whose non-empty family id differs from this family sees only the owned
                // medals; a member of this family, a user without a family id or a missing session
                // sees the full list.
                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null && familyInfo != null) {
                    if (!StringUtil2.isEmpty(ApplicationBase.userInfo.getFamily().getId())) {
                        if (!ApplicationBase.userInfo.getFamily().getId().equals(familyInfo.getId())) {
                            medalLayout.setMedals(selfGuildMedals);
                        } else {
                            medalLayout.setMedals(medals);
                        }
                    } else {
                        medalLayout.setMedals(medals);
                    }
                } else {
                    medalLayout.setMedals(medals);
                }

                if (medalListContainer != null) {
                    // Old medal views are removed before adding so repeated binds don't stack
                    // layouts.
                    medalListContainer.removeAllViews();
                    medalListContainer.addView(medalLayout.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Asks the container's parent and its ancestors not to intercept touch events,
                    // so the medal row receives them instead of the scroll view.
                    medalListContainer.getParent().requestDisallowInterceptTouchEvent(true);
                }

                medalEntryLayout.setVisibility(View.VISIBLE);
                medalContainer.setVisibility(View.VISIBLE);

                // The notice row is hidden only for a user of another family who owns no medal
                // here, or when the medal list is empty or missing; every other case shows it.
                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null) {
                    if (!StringUtil2.isEmpty(ApplicationBase.userInfo.getFamily().getId())) {
                        if (!ApplicationBase.userInfo.getFamily().getId().equals(familyInfo.getId())) {
                            if (count <= 0) {
                                llShowNotice.setVisibility(View.GONE);
                            } else {
                                llShowNotice.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llShowNotice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llShowNotice.setVisibility(View.VISIBLE);
                    }
                } else {
                    llShowNotice.setVisibility(View.VISIBLE);
                }
            } else {
                llShowNotice.setVisibility(View.GONE);
            }
        } else {
            llShowNotice.setVisibility(View.GONE);
        }

        // Member mode: settings button and management area. The invite tip stays hidden once
        // "family_invite_tips" is set or while drawing cached data.
        if (isInFamily()) {// 在家族里面
            manageFrame.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("设置");
            // The tip preference is set when the user taps the tip or opens the share screen.
            if (PreferenceUtils.getBoolean("family_invite_tips", false) || isBackground) {
                inviteTipsLayout.setVisibility(View.GONE);
            } else {
                inviteTipsLayout.setVisibility(View.VISIBLE);
            }
        } else {// 不在家族里面
            // Visitor mode: the join area is shown and the action button opens the more-actions
            // dialog.
            manageFrame.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("操作");

            // An is_stranger of "1" offers direct room entry; otherwise the close-notice text is
            // toasted, but only on a fresh response when the screen was opened with indexFrom 1.
            if (TextUtils.equals(familyInfo.getIs_stranger(), "1")) {
                strangerLayout.setVisibility(View.VISIBLE);
            } else {
                strangerLayout.setVisibility(View.GONE);
                if (!isBackground && indexFrom == 1 && StringUtils2.isNotEmpty(familyInfo.getClose_notice_info())) {
                    ToastUtils.showShort(familyInfo.getClose_notice_info());
                }
            }


        }
    }

    /**
     * 注册广播接收器
     */
    private void registerActionReceiver() {
        // Listens for the two actions handled in FamilyActionReceiver; registered once in onCreate
        // and unregistered in onDestroy.
        actionReceiver = new FamilyActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.updateLastData);
        filter.addAction(BroadcastActions.closeNotice);
        registerReceiver(actionReceiver, filter);
    }

    /**
     * 读取缓存的家族详情
     */
    private void loadFamilyinfo() {
        // Draws the cached detail text with isBackground true; with nothing cached the default
        // empty string makes parseResult do nothing.
        parseResult(PreferenceUtils.getString("famili_info_" + familyId, ""), true);
    }

    /**
     * 家族事件的广播接收器
     */
    private class FamilyActionReceiver extends BroadcastReceiver {

        /**
         * Every broadcast is ignored unless the parsed detail says the user is in this family.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInFamily()) {
                if (BroadcastActions.updateLastData.equals(intent.getAction())) {
                    // The "index" extra picks the update: 0 sets the introduce, 1 the name, 2
                    // returns to MainTabActivity and closes; a missing extra gives -1 and does
                    // nothing.
                    int index = intent.getIntExtra("index", -1);
                    switch (index) {
                        case 0:
                            // 更新简介
                            String introduce = intent.getStringExtra("str");
                            if (StringUtil2.isNotEmpty(introduce)) {
                                // The text is redrawn even when familyInfo is null, in which case
                                // the binder simply skips.
                                if (familyInfo != null)
                                    familyInfo.setIntroduce(introduce);
                                bindIntroduce();
                            }
                            break;
                        case 1:
                            // 更新家族名称
                            String familyName = intent.getStringExtra("str");
                            if (StringUtil2.isNotEmpty(familyName)) {
                                if (familyInfo != null)
                                    familyInfo.setName(familyName);
                                bindName();
                            }
                            break;
                        case 2:
                            startActivity(new Intent(FamilyInfoDetailActivity.this, MainTabActivity.class));
                            finish();
                            break;

                        default:
                            break;
                    }// end switch
                } else if (BroadcastActions.closeNotice.equals(intent.getAction())) {
                    // A closeNotice broadcast closes the page only when its "index" extra is
                    // exactly 10001.
                    int lastCount = intent.getIntExtra("index", -1);
                    if (10001 == lastCount) {
                        finish();
                    }
                }
            }
        }// end onReceive
    }


    /**
     * Starts the join flow under request code 85 with only the family id; onDataLoaded handles the
     * answer in its 85 branch, whose success path fetches details again.
     */
    private void loadFamilyForJoin() {
        showProgressDialog();
        FamilyActionTask task = new FamilyActionTask(this, 85);
        task.executeTask(new String[]{familyId});
    }

    /**
     * Holds the request code of the last permission result until the next onResume consumes it; -1
     * means nothing is pending.
     */
    private int mPendingRequestCode = -1;

    /**
     * When the last permission result was for code 1 and the camera check returns non-zero, the
     * camera permission is requested again with an explanation. The pending code is reset every
     * time, so one result leads to at most one new request; for example a camera denial under code
     * 1 is followed on resume by one re-request.
     */
    private void requestCameraPermissionIfNeeded() {
        if (mPendingRequestCode == 1 &&
                PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
            PermissionUtils.requestPermissions(
                    this,
                    1,
                    "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限",
                    new String[]{"android.permission.CAMERA"});
        }
        mPendingRequestCode = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, unlike needBackGesture which is assigned after it.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        needBackGesture = false;
        setContentView(R.layout.fragment_family_detail);
        com.obdario.common.util.statusbar.StatusBarHelper.initStatusBar(this);
        // The presenter is constructed with this view and not stored here; mPresenter is set only
        // through setPresenter.
        new FamilyPresenter(this);

        Intent intent = getIntent();
        indexFrom = intent.getIntExtra("indexFrom", -1);
        // The id comes from the "familyId" extra, or else from the "id" query parameter of the
        // intent's data Uri; if both are missing it stays null.
        familyId = intent.getStringExtra("familyId");

        joinfamily = intent.getStringExtra("joinfamily");

        if (StringUtil2.isEmpty(familyId)) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    familyId = uri.getQueryParameter("id");
                } catch (Exception e) {
                }
            }
        }
        ResponseParser responseParser = new ResponseParser();
        responseParser.prepare();
        responseParser.refresh();
        // Views are found before the cached render and the receiver is registered afterwards, so
        // cached data is drawn first and network results then overwrite it.
        initView();
        adjustStatusBarHeight();
        loadFamilyinfo();
        registerActionReceiver();

        // A "joinfamily" extra of "1" runs the join request, which refetches details on success;
        // any other value fetches details directly with the loading dialog.
        if ("1".equals(joinfamily)) {
            loadFamilyForJoin();
        } else {
            requestFamilyDetail(true);
        }
        // 家族列表需要重刷数据
        PreferenceUtils.putBoolean("is_family_list_refresh", true);

    }

    /**
     * 调整Titlebar，使用statusbar可用
     */
    public void adjustStatusBarHeight() {
        // On API 19 and above, the header's fixed height grows by the status bar height and the
        // title container by that plus 80 px; with a 72 px status bar, a 150 px header becomes 222
        // px and a 200 px container 352 px. Width -1 is MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.rl_bg);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titlebar.getLayoutParams();
            params.height = params.height + DeviceUiUtils.getStatusBarHeight();
            params.width = -1;
            titlebar.setLayoutParams(params);

            FrameLayout container = (FrameLayout) findViewById(R.id.hot_title_layout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            layoutParams.height = layoutParams.height + DeviceUiUtils.getStatusBarHeight() + 80;
            layoutParams.width = -1;
            container.setLayoutParams(layoutParams);
        }

    }


    @Override
    protected void onDestroy() {
        // Cancels the loading dialog ignoring any exception, clears familyInfo, unregisters the
        // receiver and detaches the presenter; clearing familyInfo makes later callbacks skip
        // their work.
        super.onDestroy();
        if (progressDialog != null) {
            try {
                progressDialog.cancel();
            } catch (Exception e) {
            }
            progressDialog = null;
        }

        familyInfo = null; // 注销家族资料

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Sends a CommonTagTask for this family; on success its content is toasted and details are
     * refetched without the dialog, unless the activity has finished by then. On error only the
     * message is toasted.
     */
    private void checkJoinFamilyRequest() {
        new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (commonTagBean != null && !StringUtil2.isEmpty(commonTagBean.getContent())) {
                    ToastUtils.showShort(commonTagBean.getContent());
                }
                if (DeviceHelper.isActivityFinished(FamilyInfoDetailActivity.this))
                    return;
                requestFamilyDetail(false);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (!StringUtil2.isEmpty(netResult.getMessage())) {
                    ToastUtils.showShort(netResult.getMessage());
                }
            }
        }, familyId).executeTask(new String[0]);
    }

    /**
     * 代码处理事件监听处理
     */
    @Override
    public void onClick(View v) {
        // One switch dispatches every registered click by view id; most branches need familyInfo
        // and do nothing before the first parse.
        switch (v.getId()) {
            case R.id.share_layout:
                // Passes the three share payloads from the detail data, then hides the invite tip
                // for good by setting its preference.
                if (familyInfo != null) {
                    Intent shareIntent = new Intent(FamilyInfoDetailActivity.this, FamilyShareActivity.class);
                    shareIntent.putExtra("shareEntity_weixin", familyInfo.getShare_weixin());
                    shareIntent.putExtra("share_obdario_friend", familyInfo.getShare_obdario_friend());
                    shareIntent.putExtra("share_obdario_public", familyInfo.getShare_obdario_public());
                    shareIntent.putExtra("familyId", familyId);
                    startActivity(shareIntent);
                    inviteTipsLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean("family_invite_tips", true);
                }
                break;
            case R.id.actionButton:
                // Members go to FamilySettingActivity with a bean copied from familyInfo; visitors
                // get the follow and report dialog.
                if (familyInfo == null)
                    return;
                Intent intent = null;
                if (isInFamily()) {
                    FamilySettingActivity.FamilySettingBean familyBean = new FamilySettingActivity.FamilySettingBean();
                    familyBean.setFamilyId(familyInfo.getId());
                    familyBean.setRole(role);
                    familyBean.setRoomid(familyInfo.getMessageroomid());
                    familyBean.setFamilyName(familyInfo.getName());
                    familyBean.setQuit_family_dialog(familyInfo.getQuit_family_dialog());
                    familyBean.setIntroduce(familyInfo.getIntroduce());
                    familyBean.setIs_stranger(familyInfo.getIs_stranger());
                    familyBean.setJoin_room_setting(familyInfo.getJoin_room_setting());
                    familyBean.setVisitor_forbidden_status(familyInfo.getVisitor_forbidden_status());
                    familyBean.setForbiddenPopup(familyInfo.getForbidden_popo());
                    familyBean.setFamily_join(familyInfo.getFamily_join());
                    familyBean.setFamily_create_time_desc(familyInfo.getFamily_create_time_desc());
                    intent = new Intent(FamilyInfoDetailActivity.this, FamilySettingActivity.class);
                    intent.putExtra("KEY_FAMILYSETTINGBEAN", familyBean);
                    startActivity(intent);
                } else {
                    showMoreActionsDialog();
                }
                break;
            case R.id.left_item_txt:
                // The join check goes through the presenter; its success arrives in onJoinCheck,
                // which opens the apply dialog.
                if (mPresenter != null) {
                    mPresenter.checkJoinFamily(StringUtil2.nullToEmpty(familyId));
                }
                break;
            case R.id.right_item_txt:
                //没有进入家族检测是否能加入
                checkJoinFamilyRequest();
                break;
            case R.id.family_invite_tips_layout:
                PreferenceUtils.putBoolean("family_invite_tips", true);
                inviteTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.rlFamilyLivers:
            // Both ids share one branch that opens the liver list for this family.
            case R.id.wechat_icon:
                if (familyInfo != null) {
                    Intent liverListIntent = new Intent(FamilyInfoDetailActivity.this, FamilyLiverListActivity.class);
                    liverListIntent.putExtra("familyId", familyId);
                    startActivity(liverListIntent);
                }
                break;
            case R.id.rlFamilyMembers:
            // Both ids share one branch that opens the member list, passing the viewer's role.
            case R.id.maomi_icon:
                if (familyInfo != null) {
                    Intent memberListIntent = new Intent(FamilyInfoDetailActivity.this, MemberUserListActivity.class);
                    memberListIntent.putExtra("familyId", familyId);
                    memberListIntent.putExtra("role", role);
                    startActivity(memberListIntent);
                }
                break;
            case R.id.familyPatriarchLayout:
                if (familyInfo != null) {
                    PatriarchInfo patriarchInfo = familyInfo.getPatriarch();
                    if (patriarchInfo != null && UserInfoDetailLauncher.startUserInfoDetail(this, patriarchInfo.getUserid())) {
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                break;
            case R.id.llRightItem:
                // The chat room opens only with a non-empty message room id; id, name and logo
                // extras are added only when present.
                if (familyInfo != null && StringUtil2.isNotEmpty(familyInfo.getMessageroomid())) {
                    Intent messageList = new Intent(this, ChatRoomChatActivity.class);
                    messageList.putExtra("room_id", familyInfo.getMessageroomid());
                    if (StringUtils2.isNotEmpty(familyInfo.getId())) {
                        messageList.putExtra("familyid", familyInfo.getId());
                    }
                    if (StringUtils2.isNotEmpty(familyInfo.getName())) {
                        messageList.putExtra("chatroom_name", familyInfo.getName());
                    }
                    if (StringUtils2.isNotEmpty(familyInfo.getLogo())) {
                        messageList.putExtra("pic_background", familyInfo.getLogo());
                    }
                    startActivity(messageList);
                }
                break;
            case R.id.ll_stranger:
                if (familyInfo != null) {
                    // 可直接进入家族房间
                    ChatRoomManager.getInstance().enterRoom(FamilyInfoDetailActivity.this, familyInfo.getMessageroomid(), familyInfo.getId(), familyInfo.getName(), familyInfo.getLogo(), 0, true);
                }
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.medal_layout:
                if (familyInfo != null) {
                    // An app config with medal page style "2" opens the newer medal list, which
                    // also receives the level icon under KEY_SHOWNAME; any other or missing config
                    // opens the older list.
                    if (ApplicationBase.getAppConfig() != null && "2".equals(ApplicationBase.getAppConfig().getMedal_page_style())) {
                        Intent apl = new Intent(FamilyInfoDetailActivity.this, GetMedalListNewActivity.class);
                        apl.putExtra("familyId", familyId);
                        apl.putExtra("KEY_SHOWNAME", familyInfo.getLevel_icon());
                        apl.putExtra("familyName", familyInfo.getName());
                        apl.putExtra("index", 1);
                        startActivity(apl);
                    } else {
                        Intent apl = new Intent(FamilyInfoDetailActivity.this, GetMedalListActivity.class);
                        apl.putExtra("familyId", familyId);
                        apl.putExtra("familyName", familyInfo.getName());
                        apl.putExtra("index", 1);
                        startActivity(apl);
                    }
                }
                break;
            case R.id.tv_ranking_week:
                RankAndUserNavigator.openRankListWithChild(this, "family_list", "family_list_week");
                break;
            case R.id.tv_ranking_total:
                RankAndUserNavigator.openRankListWithChild(this, "family_list", "family_list_all");
                break;
            default:
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the page and returns false; repeated key events and every
        // other key go to the superclass.
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:// 按下的如果是BACK，同时没有重复
                if (event.getRepeatCount() == 0) {
                    FamilyInfoDetailActivity.this.finish();
                    return false;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The superclass handler runs first, then three codes are handled here and the rest
        // ignored.
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Expects a String logo url; it is stored on familyInfo and the session user's family
            // before the logo is redrawn.
            case "EVENT_CODE_0042": {
                // 家族logo已更新
                String logo = (String) event.getData();
                if (familyInfo != null && StringUtil2.isNotEmpty(logo)) {
                    familyInfo.setLogo(logo);
                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                        ApplicationBase.getUserInfo().getFamily().setLogo(familyInfo.getLogo());
                    }
                    bindLogo();
                }
                break;
            }
            case "EVENT_CODE_0084":
                if (event.getData() instanceof String && familyInfo != null && StringUtils2.isNotEmpty(familyId)) {
                    String data = (String) event.getData();
                    try {
                        // Expects a JSON string carrying a status and a family id; only an event
                        // for this family updates is_stranger.
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("family_setting_status_key");
                        String settingFamilyId = jsonObject.optString("family_setting_family_id_key");
                        if (familyId.equals(settingFamilyId)) {
                            familyInfo.setIs_stranger(status);
                            // The cache is rewritten in the {"errno":0,"data":...} shape that
                            // parseResult accepts, so the next cached render shows the new value;
                            // the screen itself is not redrawn here.
                            String cache = "{ \"errno\":0,\"data\":" + new GsonParser().toJson(familyInfo) + "}";
                            PreferenceUtils.putString("famili_info_" + familyId, cache);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "EVENT_CODE_0098":
                if (event.getData() instanceof FamilySettingActivity.FamilySettingBean && familyInfo != null
                        && StringUtils2.isNotEmpty(familyId)) {
                    FamilySettingActivity.FamilySettingBean settingBean = (FamilySettingActivity.FamilySettingBean) event.getData();
                    // Only a settings bean for this family copies its visitor forbidden status,
                    // then the cache is rewritten the same way.
                    if (familyId.equals(settingBean.getFamilyId())) {
                        familyInfo.setVisitor_forbidden_status(settingBean.getVisitor_forbidden_status());
                        String cache = "{ \"errno\":0,\"data\":" + new GsonParser().toJson(familyInfo) + "}";
                        PreferenceUtils.putString("famili_info_" + familyId, cache);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code is only recorded here; the camera re-request waits until onResume.
        mPendingRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any leftover loading dialog, handles a pending permission result and re-evaluates
        // the badge, whose preference flags may have changed on other screens.
        hideProgressDialog();
        requestCameraPermissionIfNeeded();
        updateJoinBadge();
    }

    @Override
    public void onScrollChanged2(int l, int t, int oldl, int oldt) {
        //更改这个模块的透明度
        int top = rootLayout.getHeight();
        // Alpha is the scroll offset clamped to the header height and scaled to 0..255; with
        // height 300, t = 150 gives 127 (127.5 truncated), t = 400 gives 255 and negative t gives
        // 0. Before layout the height is 0, 0f/0f is NaN and the cast yields 0.
        int alpha = (int) (((float) Math.min(Math.max(t, 0), top) / (float) top) * 255F);
        alphaDrawable.setAlpha(alpha);
        rootLayout.setBackgroundDrawable(alphaDrawable);
    }

    @Override
    public void onPullOffset(int state) {
    }

    /**
     * The badge is hidden first, then any one true condition shows it; no later branch hides it
     * again.
     */
    private void updateJoinBadge() {
        newMemberBadge.setVisibility(View.GONE);
        //审核处理结果跟用户申请加入家族
        int joinCount = PreferenceUtils.getInt(AppSession.getInstance().getUserId() + "_joinHandleFamilyNum", 0);
        int quitCount = PreferenceUtils.getInt(AppSession.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
        boolean showIntroduce = PreferenceManager2.getInstance().getBoolean("login_key_user_open_family", false);
        boolean userFamilyCount = PreferenceManager2.getInstance().getBoolean("login_key_user_family_forbidden", false);
        // The join and quit counters are stored per user id; for example 0 joins and 2 quits show
        // the badge.
        if (joinCount + quitCount > 0) {
            newMemberBadge.setVisibility(View.VISIBLE);
        } else if (!showIntroduce && familyInfo != null && familyInfo.getJoin_room_setting() != null && TextUtils.equals(familyInfo.getJoin_room_setting().getIs_show(), "1")) {
            newMemberBadge.setVisibility(View.VISIBLE);
        } else if (!userFamilyCount && familyInfo != null && StringUtils2.isNotEmpty(familyInfo.getVisitor_forbidden_status())) {
            newMemberBadge.setVisibility(View.VISIBLE);
        }
        // Members with role "15" or "10" see it until "login_key_user_join_family_limit" is set;
        // visitors see it until "login_key_family_focus" is set, which opening the more-actions
        // dialog does.
        if (isInFamily()) {
            if (!PreferenceManager2.getInstance().getBoolean("login_key_user_join_family_limit", false) && familyInfo != null && ("15".equals(familyInfo.getRole()) || "10".equals(familyInfo.getRole()))) {
                newMemberBadge.setVisibility(View.VISIBLE);
            }
        } else if (!PreferenceManager2.getInstance().getBoolean("login_key_family_focus", false)) {
            newMemberBadge.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private boolean isInFamily() {
        // Only an in_family value of exactly "1" counts; a null familyInfo or any other value
        // means visitor mode.
        return familyInfo != null && !StringUtil2.isEmpty(familyInfo.getIn_family()) && "1".equals(familyInfo.getIn_family());
    }


    /**
     * Sends request code 1 with the family id and list type; the response reaches parseResult
     * through onDataLoaded. Callers pass false to refresh quietly without the dialog.
     */
    private void requestFamilyDetail(boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        FamilyActionTask task = new FamilyActionTask(this, 1);
        task.executeTask(new String[]{familyId, listType});
    }

    private void submitIntroduce(String introduce) {
        showProgressDialog();
        // Sends the join application with the text from the apply dialog, null turned into empty.
        mPresenter.applyJoinFamily(familyId, StringUtil2.nullToEmpty(introduce));
    }

    private void onCheckJoinSuccess() {
        // Opens the apply dialog; only a String result submits, and the code argument is not
        // checked.
        CommonUtils.showApplyFamilyDialog(FamilyInfoDetailActivity.this, new ResultCallback() {
            @Override
            public void callback(int code, Object object) {
                if (object instanceof String) {
                    String introduce = (String) object;
                    submitIntroduce(introduce);
                }
            }

            @Override
            public void callback(int postion, Object viewId, Object obj1, Object obj2) {

            }
        });
    }

    private void addJoinFamilyToMenu() {
        // Edits the cached menu JSON so the family entry shows the not-joined text. The break
        // leaves only the inner loop, so the first "family" entry of every group is changed, and
        // the list is written back even when nothing matched.
        String json = PreferenceUtils.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(json)) {
            ArrayList<ArrayList<MeMenuBean>> mainList = gson.fromJson(json, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (mainList != null && mainList.size() > 0) {
                for (int i = 0; i < mainList.size(); i++) {
                    ArrayList<MeMenuBean> subList = mainList.get(i);
                    if (subList != null && subList.size() > 0) {
                        for (int j = 0; j < subList.size(); j++) {
                            MeMenuBean menuBean = subList.get(j);
                            if ("family".equals(menuBean.getType())) {
                                menuBean.setSubicon("");
                                menuBean.setSubtext("你还没有加入家族");
                                break;
                            }
                        }
                    }
                }
            }
            PreferenceUtils.putString("my_menu_new", gson.toJson(mainList));
        }
    }

    private void bindIntroduce() {
        if (familyInfo != null && StringUtil2.isNotEmpty(familyInfo.getIntroduce())) {
            // Code 1001 from the text view's callback opens the full introduce dialog; an empty
            // introduce leaves the text view unchanged.
            introduceText.setTextWithCallback(familyInfo.getIntroduce(), new ResultCallback() {
                @Override
                public void callback(int code, Object object) {
                    if (code == 1001) {
                        showIntroduceDialog();
                    }
                }

                @Override
                public void callback(int postion, Object viewId, Object obj1, Object obj2) {

                }
            });
        }
    }

    /**
     * 家族的logo显示
     */
    private void bindLogo() {
        // Reads familyInfo without a null check, so callers must have parsed detail data. The same
        // url is loaded twice: once with a 90dp rounded corner into the foreground and once as a
        // raw bitmap for the blurred background.
        if (!StringUtil2.isEmpty(familyInfo.getLogo())) {
            ImageLoader.getInstance().displayImage(familyInfo.getLogo(), logoImage, roundLogoOptions);
            ImageLoader.getInstance().loadImage(familyInfo.getLogo(), logoOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                }

                @Override
                public void onLoadingComplete(final String arg0, final View arg1, final Bitmap loadedImage) {
                    if (loadedImage != null) {

                        // The blur runs in a Runnable posted to the background view; if it throws,
                        // System.gc is requested and the background falls back to a solid colour
                        // instead of the image.
                        logoBackground.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = BitmapUtils.blur(FamilyInfoDetailActivity.this, loadedImage, 50);
                                } catch (Exception e) {
                                    System.gc();
                                }
                                if (bitmap != null) {
                                    logoBackground.setImageBitmap(bitmap);
                                } else {
                                    logoBackground.setBackgroundColor(ResourceUtil.getColor(R.color.color_33363f));
                                }
                            }
                        });

                    }
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        }
    }

    private void bindName() {
        // An empty name leaves the previous title.
        if (familyInfo != null && !StringUtil2.isEmpty(familyInfo.getName())) {
            nameText.setText(familyInfo.getName());
        }
    }

    private void showIntroduceDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_family_info, null, false);
        ImageView close = (ImageView) view.findViewById(R.id.iv_delete);
        ImageView edit = (ImageView) view.findViewById(R.id.iv_edit);
        TextView tv = (TextView) view.findViewById(R.id.tv_info);

        if (familyInfo != null && StringUtil2.isNotEmpty(familyInfo.getIntroduce()))
            tv.setText(familyInfo.getIntroduce());
        // Only roles "10" and "15" get the edit button; it opens SetFamilyInfoActivity with index
        // 0, the same value the receiver's updateLastData branch treats as an introduce update.
        if (StringUtil2.isNotEmpty(role)) {
            if ("10".equals(role) || "15".equals(role)) {
                edit.setVisibility(View.VISIBLE);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("str_input", familyInfo.getIntroduce());
                        intent.putExtra("index", 0);
                        startActivityWithAnim(intent);
                    }
                });
            } else {
                edit.setVisibility(View.GONE);
            }
        } else {
            edit.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog)
                    dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void showProgressDialog() {
        // Reuses one dialog instance so repeated requests don't stack dialogs.
        if (progressDialog == null) {
            progressDialog = new CustomizecLoadingProgress(this);
        }
        progressDialog.showIconOnly();
        progressDialog.showLoading();
    }

    private void showMoreActionsDialog() {
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> datas = new ArrayList<>();
        ListDialogBinder.ListDialogBean itemReport = new ListDialogBinder.ListDialogBean(1, "举报");
        ListDialogBinder.ListDialogBean itemCancel = new ListDialogBinder.ListDialogBean(2, "取消");
        // The follow item reads "取消关注" when is_followed is "1" and "关注" otherwise; the list order
        // is follow, report, cancel, while the ids are 3, 1 and 2.
        ListDialogBinder.ListDialogBean itemFollow = new ListDialogBinder.ListDialogBean(3, "1".equals(is_followed) ? "取消关注" : "关注");
        datas.add(itemFollow);
        datas.add(itemReport);
        datas.add(itemCancel);

        dialogs.setItems(datas);
        dialogs.setDialogTitle("更多操作");
        dialogs.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean entity) {
                switch (entity.getMenuId()) {
                    case 1:
                        openReportFamily();
                        break;
                    case 3:
                        //关注或取消关注家族
                        if (mPresenter != null) {
                            // Sends "2" when already followed and "1" otherwise; item 2 has no
                            // case.
                            mPresenter.loadFamilyFollow(familyId, "1".equals(is_followed) ? "2" : "1");
                        }
                        break;
                }
            }
        });
        dialogs.show();
        // Opening the dialog sets the focus flag, so the badge re-check below no longer shows it
        // for that reason.
        PreferenceManager2.getInstance().putBoolean("login_key_family_focus", true);
        updateJoinBadge();
    }

    private void openReportFamily() {
        ReportParamsBean paramsBean = new ReportParamsBean(this);
        // Reached only from the dialog that onClick opens after its familyInfo null check.
        paramsBean.setFamilyId(familyInfo.getId());
        paramsBean.setReportScene("family");
        CommonUtils.openReport(paramsBean);
    }

    private void uploadFamilyLogo(String path) {
        boolean isdst = false;
        File file = new File(AppStorage.identifyImagesPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each upload gets a new random file name inside the images directory, which is created
        // first if missing.
        final String dst = AppStorage.identifyImagesPath + "/identy_image_"
                + UUID.randomUUID().toString() + ".jpg";

        // 判断是否存在识别的图片
        isdst = LocalFileUtils.isFileExists(dst);

        if (!isdst) {// 如果图片不存在
            //压缩图片
            isdst = MediaManager.compressImage(path, dst, new ImageSize2(ScreenUtil.screenWidth,
                    ScreenUtil.screenHeight), 0, 50);
        }
        showProgressDialog();
        if (isdst) {
            FamilyNoticeTask task = new FamilyNoticeTask(this);
            task.executeTask(new String[]{dst, familyId});
        } else {// 上传本地的图片
            FamilyNoticeTask task = new FamilyNoticeTask(this);
            task.executeTask(new String[]{path, familyId});
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 188 with RESULT_OK takes the first picked item, requires a non-empty path,
        // then uploads its cut path after a File to Uri to path round trip. Any other non-zero
        // result code goes to the superclass, so only cancelled results are dropped here.
        if ((RESULT_OK == resultCode) && (188 == requestCode)) {                 // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isEmpty(selectList)) {
                return;
            }
            if (StringUtils2.isEmpty(selectList.get(0).getPath())) {
                return;
            }
            String path = selectList.get(0).getCutPath();
            Uri imgURi = Uri.fromFile(new File(path));
            if (imgURi == null)
                return;
            uploadFamilyLogo(FileUtil.getPathFromUri(this, imgURi));
        } else if (0 != resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void setPresenter(FamilyView mPresenter) {
        // Stores the presenter used by the join, follow and detach calls.
        this.mPresenter = mPresenter;
    }

    // 检测是否可以加入家族
    @Override
    public void onJoinCheck(CheckJoinFamilyBean bean) {
        // The check bean is not read; any successful check opens the apply dialog.
        onCheckJoinSuccess();
    }

    @Override
    public void onJoinFamily(JoinFamilyEntity model) {
        // Hides the loading dialog started by submitIntroduce; a null model ends there. A
        // popo_info opens the recommend dialog, otherwise content is toasted, and any tag link is
        // opened in both cases.
        hideProgressDialog();
        if (model == null) {
            return;
        }
        if (model.getPopo_info() != null) {
            CommonFamilyRecommendBean info = model.getPopo_info();
            if (info != null) {
                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                dialog.setRecommendBean(info);
                dialog.show();
            }
        } else if (StringUtils2.isNotEmpty(model.getContent())) {
            String content = model.getContent();
            if (StringUtil2.isNotEmpty(content)) {
                ToastUtils.showLong(content);
            }

        }
        if (StringUtils2.isNotEmpty(model.getTag())) {
            CommonUtils.openLinkIfValid(this, model.getTag());
        }
    }

    @Override
    public void onFamilyFollow(FamilyFollowBean model) {
        // Flips the local flag from its previous value, for example "0" to "1", so the next dialog
        // shows the other label; it then toasts the server text and posts EVENT_CODE_0097 with
        // true.
        is_followed = "1".equals(is_followed) ? "0" : "1";
        ToastUtils.showShort(model.getContent());
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0097", Boolean.TRUE));
    }
}
