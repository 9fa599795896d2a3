/*
 * Shows a full-screen, title-less dialog-style screen about who guards a user. From it the viewer
 * can become a guard, raise intimacy, remove or end a guard relationship, toggle anonymous
 * guarding, or open a profile or the gift panel. launchGuardDialog fetches guardian info in the
 * background and starts the screen with the result; onCreate reads the extras, then one of three
 * type-specific binders and the honor-icon binder fill the views. Clicks are routed by the type
 * extra and often by the current button labels, which double as state. Results return from a
 * GuardPresenter through the GuardView callbacks, which toast, post EventBus2 codes and usually
 * finish.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.asynctask.GuardianInfoAsyncTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.entity.GuardGiftPanelBean;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.common.mvp.GuardPresenter;
import com.obdario.common.mvp.GuardPresenterImpl;
import com.obdario.common.mvp.GuardView;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.PopupHelper;
import com.rensavio.obdario.commonlibrary.utils.ScreenUtil;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.SvgaHelper;
import com.obdario.common.util.UserInfoNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.parser.ResponseParser;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.nearby.model.bean.EmptyBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GuardDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import org.jetbrains.annotations.NotNull;

/**
 * Implements GuardView so the presenter can report bind, remove, tag and guard results back here;
 * the view fields below are filled once in initView and then read by every binder and by the
 * shared click handler.
 */
public class ShowGuardDialogActivity extends BaseActivity implements GuardView {
    private ImageView avatarImage;//个人头像
    private TextView watchDaysText;//我们已经在一起了XX天
    private TextView honorText;//守护勋章数目
    private ImageView honorLevelIcon;//守护勋章
    private SVGAImageView honorSvgView;//svg守护徽章
    private TextView descText;//描述文字
    private ImageView upgradeIcon;//升级图标
    private TextView buttonText;//守护他、守护她
    private TextView buttonSubtitleText;//金币数
    private ImageView arrowIcon;//升级箭头
    private TextView hintText;//我要取代他
    private ImageView hintIcon;//金币图片
    private TextView goldText;//金币数
    private ImageView hintArrow;//箭头
    private ImageView guardAvatarImage;//守护人头像
    private ImageView avatarMaskIcon;//头像蒙版
    private ImageView anonymousMark;//匿名标识
    private LinearLayout hintLayout;//下方按钮提示布局
    private LinearLayout upgradeButtonLayout;//升级按钮
    private LinearLayout anonymityLayout;//匿名守护布局
    private TextView anonymityText;//匿名守护
    private LinearLayout removeLayout;//踢除守护布局
    private TextView removeButtonText;//踢除守护
    private ImageView removeIcon;//踢除守护图标
    private RelativeLayout loadingLayout;

    /**
     * Selects which binder and which click branch run: "1", "2" or "3". It is overwritten from the
     * intent in readIntentExtras, so the "1" default only holds until onCreate; a null or unknown
     * value makes all three binders return early.
     */
    private String type = "1";//弹窗类型：1、2、3
    /**
     * Only compared against "1": then bindSelfView skips its local layout and bindGuardianData
     * loads both avatars from the server result itself.
     */
    private String infoMode = "";//获取用户信息途径
    private UserInfo userInfo = null;
    private UserGuardInfo guardInfo = null;
    private GuardianInfoResult guardianInfoResult;//守护信息
    /**
     * Taken from the guardian result in readIntentExtras; when present, requestGuard hands off to
     * CommonDialogActivity instead of calling bindCp directly.
     */
    private DialogButton dialogButton;//Dialog

    private GuardPresenter presenter;
    /**
     * Set only in bindSelfView, so it stays empty for types 2 and 3; bindGuardianData shows the
     * server hint and upgrade controls only when it equals other_guard, and requestGuard forwards
     * it.
     */
    private String ownerRole = "";//当前用户角色：self_user、other_user、self_guard、other_guard

    /**
     * Rounded options used wherever an avatar is drawn straight into a view; the guard-head
     * drawable covers both the loading and the failed state.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_guard_head)
            .showImageOnFail(R.drawable.icon_guard_head)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer2())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Same options without the rounding displayer, used only for the blurred anonymous avatar,
     * which loadAnonymousAvatar rounds itself after blurring the raw bitmap.
     */
    private DisplayImageOptions plainDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_guard_head)
            .showImageOnFail(R.drawable.icon_guard_head)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();


    /**
     * Looked up per user id from a static map; it may stay empty or become null when the map lacks
     * the id, and the binders treat both as no known price, which changes button labels and
     * descText visibility.
     */
    private String goldCount = "";//金币数
    private String tipsText = "";//Tips提示

    /**
     * Read from the activity_name extra; when isCpFlag is set and this is non-empty, the
     * raise-intimacy button broadcasts it instead of opening the gift panel.
     */
    private String activityName;//终点页面名称
    /**
     * Simple class name of the launching activity, set by launchGuardDialog only when its context
     * is an Activity; openGiftPanel compares it with two screen names to choose between posting an
     * event and opening the gift shop.
     */
    private String previousPageName;//上一个界面类名

    /**
     * Read from the isCp extra with false as default; it gates the days-together row in
     * bindGuardianData and the event path of the type-1 button click.
     */
    private boolean isCpFlag;//是否CP

    /**
     * The only place the presenter field is assigned; every confirmed action and onDestroy go
     * through this field.
     */
    @Override
    public void setPresenter(GuardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so these two calls come
        // ahead of setContentView; the screen draws without a title bar and over the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_guard);
        // The new instance is not kept here; this class receives its presenter only through
        // setPresenter.
        new GuardPresenterImpl(this);
        // Extras must be read before initView, because the binders it calls read type, infoMode,
        // userInfo, guardInfo and the gold values.
        readIntentExtras();
        initView();
        // Touches outside the window do not close it; only the close icon and the finish calls in
        // click handlers and callbacks do.
        setFinishOnTouchOutside(false);
    }

    /**
     * Copies all launch extras into fields. Both user objects arrive as Serializable extras, and
     * guardInfo is absent when the user has no guard. tipsText is normalised to "" so later
     * setText calls never get null, while goldCount keeps whatever the map returned.
     */
    public void readIntentExtras() {
        this.type = getIntent().getStringExtra("type");
        this.infoMode = getIntent().getStringExtra("getInfo");
        this.userInfo = (UserInfo)this.getIntent().getSerializableExtra("userinfo");
        this.guardInfo = (UserGuardInfo)getIntent().getSerializableExtra("guardInfo");
        // Both static maps are keyed by user id; for an id not in the map, get returns null, so
        // goldCount becomes null rather than keeping its "" default.
        if (userInfo != null && UserConstants.userGuradGoldmap != null && UserConstants.userGuradGoldmap.size() > 0) {
            goldCount = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
        }
        if (userInfo != null && UserConstants.userGuradTipsmap != null && UserConstants.userGuradTipsmap.size() > 0) {
            tipsText = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
        }
        tipsText = StringHelper.isEmpty(tipsText) ? "" : tipsText;
        if (getIntent().hasExtra("guardianInfoResult")) {
            this.guardianInfoResult = (GuardianInfoResult)this.getIntent().getSerializableExtra("guardianInfoResult");
        }
        // dialogButton stays null when the result or its data is missing, which later makes
        // requestGuard call the presenter directly.
        if (guardianInfoResult != null && guardianInfoResult.getData() != null) {
            this.dialogButton = this.guardianInfoResult.getData().getDialog();
        }
        isCpFlag = getIntent().getBooleanExtra("isCp", false);
        activityName = getIntent().getStringExtra("activity_name");
        previousPageName = getIntent().getStringExtra("agoPageName");
    }

    /**
     * Binds every view, wires one shared click listener to the four action layouts, then runs the
     * type binders followed by bindHonorIcon. The order matters: bindHonorIcon runs last, so its
     * icon choice, and its hiding of the honor icon for types other than "1", win over whatever
     * bindGuardianData set earlier.
     */
    public void initView() {
        avatarImage = (ImageView) findViewById(com.luck.picture.lib.R.id.avatar_iv);//个人自己头像
        honorLevelIcon = (ImageView) findViewById(R.id.honor_Icon);//守护勋章
        honorText = (TextView) findViewById(R.id.honor_text);//守护勋章个数和等级
        watchDaysText = (TextView) findViewById(R.id.watchdays_text);//我们在一起多少天了
        descText = (TextView) findViewById(R.id.desc_text);//描述
        upgradeIcon = (ImageView) findViewById(R.id.upgrade_Icon);//升级图标
        buttonText = (TextView) findViewById(R.id.button_text);//守护按钮文字
        hintText = (TextView) findViewById(R.id.hint_text);//底部提示气泡文字
        hintIcon = (ImageView) findViewById(R.id.hint_icon);//提示气泡金币
        goldText = (TextView) findViewById(R.id.gold_text);//提示气泡金币数
        hintArrow = (ImageView) findViewById(R.id.hint_arrow);//提示气泡箭头
        buttonSubtitleText = (TextView) findViewById(R.id.upgrade_subtitle);//升级金币数
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);//下方提示气泡
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);//守护他按钮箭头
        upgradeButtonLayout = (LinearLayout) findViewById(R.id.button_layout);//守护他
        guardAvatarImage = (ImageView) findViewById(R.id.watch_avatar);//守护天使头像
        honorSvgView = (SVGAImageView) findViewById(R.id.watch_svg_honor);//守护天使徽章
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        avatarMaskIcon = (ImageView) findViewById(R.id.watch_avatar_mask);//头像匿名蒙版
        anonymousMark = (ImageView) findViewById(R.id.anonymous_mark);//匿名图标
        removeLayout = (LinearLayout) findViewById(R.id.remove_layout);//踢除守护
        removeButtonText = (TextView) findViewById(R.id.remove_text);//踢除守护文本
        removeIcon = (ImageView) findViewById(R.id.remove_icon);//踢除守护图片
        anonymityLayout = (LinearLayout) findViewById(R.id.anonymity_layout);//匿名守护
        anonymityText = (TextView) findViewById(R.id.anonymity_text);//匿名守护文本

        ImageView backIcon = (ImageView) findViewById(R.id.minus_iv);
        // The close icon only finishes; because finish is overridden, the screen closes without a
        // transition.
        backIcon.setOnClickListener(view -> finish());

        // All four layouts share clickListener, which branches first on type and then on the
        // clicked view id.
        upgradeButtonLayout.setOnClickListener(clickListener);
        hintLayout.setOnClickListener(clickListener);
        removeLayout.setOnClickListener(clickListener);
        anonymityLayout.setOnClickListener(clickListener);

        bindAllViews();
        bindHonorIcon();
        ViewHelper.getInstance().setupCloseView(backIcon);
        ViewHelper.getInstance().setupViews(watchDaysText, descText, upgradeButtonLayout, anonymityLayout, removeLayout, hintLayout);
    }

    /**
     * Each binder returns at once unless type matches its own value, so at most one of them
     * changes the views; with a null or unknown type none do.
     */
    public void bindAllViews() {
        bindSelfView();
        bindTypeTwoViews();
        bindTypeThreeViews();
    }

    /**
     * @方法名称: onGuardLoaded
     * @功能描述: 守护请求成功回调
     * @param emptyBean
     */
    @Override
    public void onGuardLoaded(GuardBean emptyBean) {
        // A null bean or null data is ignored and the screen stays open. Otherwise the server
        // message is toasted, the screen closes and two refresh events are posted, in that order.
        if (emptyBean == null || emptyBean.getData() == null) {
            return;
        }
        if (!StringHelper.isEmpty(emptyBean.content)) {
            ToastUtils.show(emptyBean.content);
        }
        finish();
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
    }

    /**
     * @方法名称 launchGuardDialog
     * @功能描述: 守护彈窗
     */
    public static void launchGuardDialog(UserInfo userInfo, UserGuardInfo guardInfo, String type, String infoMode, Context context) {
        // Repeated taps are dropped via ClickUtils and any type other than "1" is rejected, so
        // this entry point only opens type 1; a null userInfo also does nothing.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!"1".equals(type)) {//只处理类型1
            return;
        }
        if (userInfo != null) {
            // The role is decided before the request and sent with it. Example: session user 100,
            // userInfo 200, guardInfo 300 gives other_guard; session 300 with the same data gives
            // self_guard; no guardInfo with session 200 gives self_user.
            String ownerRole = "";
            if (guardInfo == null) {
                if (AppSession.getInstance().getUserId().equals(userInfo.getUserid())) {
                    ownerRole = "self_user";
                } else {
                    ownerRole = "other_user";
                }
            } else {
                if (AppSession.getInstance().getUserId().equals(guardInfo.getUserid())) {
                    ownerRole = "self_guard";
                } else {
                    ownerRole = "other_guard";
                }
            }
            new GuardianInfoAsyncTask(new AsyncTaskCallback<GuardianInfoResult>() {
                @Override
                public void doAfterAscTaskSuccess(GuardianInfoResult data) {
                    // The screen opens only when the result carries data and the context is
                    // non-null; otherwise the request ends without any message.
                    if (data != null && data.getData() != null && context != null) {
                        Intent intent = new Intent(context, ShowGuardDialogActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("getInfo", infoMode);
                        // NEW_TASK lets a context that is not an Activity, such as an application
                        // context, start the screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userinfo", userInfo);
                        if (guardInfo != null) {
                            intent.putExtra("guardInfo", guardInfo);
                        }
                        // Only an Activity context records its class name, which openGiftPanel
                        // later compares against.
                        if (context instanceof Activity) {
                            intent.putExtra("agoPageName", ((Activity) context).getClass().getSimpleName());
                        }
                        // The fetched result travels as an extra, so the opened screen works from
                        // it without repeating the request.
                        intent.putExtra("guardianInfoResult", data);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult res) {
                    // The numeric code is turned into a string for ErrorCodeMapper, which also
                    // receives the raw server message; the mapped text is shown as an error toast.
                    ToastUtils.showError(ErrorCodeMapper.getErrorMessage(SdkConfig.AppContext,String.valueOf(res.getCode()),res.getMessage(),true));
                }
            }, userInfo.getUserid(), ownerRole).executeTask(new String[0]);
        }
    }


    /**
     * @方法名称 bindSelfView
     * @功能描述: 绑定type为1的view
     */
    private void bindSelfView() {
        // Lays out the type-1 screen in layered passes where later ones overwrite earlier ones:
        // avatars and base labels, then the no-price case, then the viewer-is-guard or
        // viewer-is-not-guard case, and finally the server data through bindGuardianData, whose
        // texts win over all of them.
        if (!"1".equals(type)) {//类型不为1
            return;
        }
        MsUserInfoBean userInfo = ApplicationBase.getCurrentUserInfo();
        if (watchDaysText != null) {
            watchDaysText.setVisibility(View.GONE);
        }
        if (descText != null) {
            descText.setMinLines(2);
        }
        // Recomputes ownerRole with the current profile from ApplicationBase rather than the
        // session used at launch; when that profile is null the role stays empty, so the
        // other_guard controls in bindGuardianData stay hidden.
        if (this.userInfo != null) {
            if (guardInfo == null) {
                if (userInfo != null) {
                    if (userInfo.getUserid().equals(this.userInfo.getUserid())) {
                        ownerRole = "self_user";
                    } else {
                        ownerRole = "other_user";
                    }
                }
            } else {
                if (userInfo != null) {
                    if (userInfo.getUserid().equals(guardInfo.getUserid())) {
                        ownerRole = "self_guard";
                    } else {
                        ownerRole = "other_guard";
                    }
                }
            }
        }
        //infoMode为1时直接使用守护信息
        if (this.userInfo != null && "1".equals(infoMode)) {
            if (guardianInfoResult != null && guardianInfoResult.getData() != null) {
                bindGuardianData(guardianInfoResult.getData());
            }
            return;
        }
        //个人头像和相关信息
        if (this.userInfo != null) {
            loadAvatar(this.userInfo.getAvatar(), avatarImage, displayOptions);
        }
        // With a guard present, the guard's avatar is drawn with anonymity handling and the hint
        // offers to replace the guard, worded by the guard's gender value: "1" selects 他 and
        // anything else 她.
        if (guardInfo != null) {
            loadAnonymousAvatar(guardInfo.getAvatar(), guardAvatarImage, avatarMaskIcon, displayOptions);
            hintIcon.setVisibility(View.VISIBLE);
            if ("1".equals(guardInfo.getGender())) {
                hintText.setText("我要取代他");
            } else {
                hintText.setText("我要取代她");
            }
            if (StringUtil.isNotEmpty(goldCount)) {
                goldText.setVisibility(View.VISIBLE);
                goldText.setText("(" + goldCount + "金币)");
            }
            //守护天使
            hintIcon.setVisibility(View.VISIBLE);
            // The remove option appears here only when the profile being viewed is the logged-in
            // user's own.
            if (this.userInfo != null && StringHelper.nullToEmpty(this.userInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                removeButtonText.setText("踢除守护");
                removeIcon.setVisibility(View.VISIBLE);
                removeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // No guard: the loading overlay is hidden and the button offers to guard the viewed
            // user, with the price appended as a subtitle when known, e.g. goldCount "520" shows
            // (520金币).
            loadingLayout.setVisibility(View.GONE);
            if (this.userInfo != null) {
                upgradeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(this.userInfo.getGender())) {
                    buttonText.setText("守护他");
                } else {
                    buttonText.setText("守护她");
                }
                if (StringUtil.isNotEmpty(goldCount)) {
                    buttonSubtitleText.setVisibility(View.VISIBLE);
                    buttonSubtitleText.setText("(" + goldCount + "金币)");
                }
            }
        }
        // Without a known price the description becomes INVISIBLE rather than GONE, so it still
        // keeps its space, and the guard label is reapplied; with a price a single description
        // line is enough.
        if (StringHelper.isEmpty(goldCount)) {
            if (this.userInfo != null) {
                descText.setVisibility(View.INVISIBLE);
                upgradeIcon.setVisibility(View.VISIBLE);
                if ("1".equals(this.userInfo.getGender())) {
                    buttonText.setText("守护他");
                } else {
                    buttonText.setText("守护她");
                }
            }
        } else {
            if (descText != null) {
                descText.setMinLines(1);
            }
        }
        if (this.userInfo != null) {
            // Viewer is the guard: the button becomes raise-intimacy with an arrow and the
            // anonymity toggle appears. The remove label ends as 解除守护 in each sub-case, since the
            // guard id equals the login id here. The anonymity label names the action a tap will
            // take: 匿名守护 when anonymity is "0", otherwise 取消匿名守护.
            if (guardInfo != null && StringHelper.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                anonymityLayout.setVisibility(View.VISIBLE);
                buttonText.setText("提升亲密度");
                arrowIcon.setVisibility(View.VISIBLE);
                buttonSubtitleText.setVisibility(View.GONE);
                upgradeIcon.setVisibility(View.GONE);
                removeLayout.setVisibility(View.VISIBLE);
                removeIcon.setVisibility(View.VISIBLE);
                if (this.userInfo.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                    if (guardInfo.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                        removeButtonText.setText("解除守护");
                    } else {
                        removeButtonText.setText("踢除守护");
                    }
                } else {
                    removeButtonText.setText("解除守护");
                }
                if (guardInfo.getAnonymity().equals("0")) {
                    anonymityText.setText("匿名守护");
                } else {
                    anonymityText.setText("取消匿名守护");
                }
            } else if (guardInfo != null && !StringHelper.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                anonymityLayout.setVisibility(View.GONE);
                buttonText.setText("提升亲密度");
                arrowIcon.setVisibility(View.VISIBLE);
                buttonSubtitleText.setVisibility(View.GONE);
                upgradeIcon.setVisibility(View.GONE);
                if (this.userInfo.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                    removeLayout.setVisibility(View.VISIBLE);
                    if (guardInfo.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                        removeButtonText.setText("解除守护");
                    } else {
                        removeButtonText.setText("踢除守护");
                    }
                } else {
                    removeButtonText.setText("解除守护");
                }
                hintLayout.setVisibility(View.VISIBLE);
            }
        }
        // Runs last so the server's texts and honor icon replace the local values set above.
        if (guardianInfoResult != null && guardianInfoResult.getData() != null) {
            bindGuardianData(guardianInfoResult.getData());
        }
    }

    /**
     * @方法名称 bindTypeTwoViews
     * @功能描述: 绑定type为2的view
     */
    private void bindTypeTwoViews() {
        // Type 2 swaps the slots used by type 1: the viewed user's avatar goes into the guard
        // slot, the guard's avatar, with anonymity handling, goes into the main slot, and the
        // nickname takes the days-together row.
        if (!"2".equals(type)) {//类型不为2
            return;
        }
        if (descText != null) {
            // The cast assumes descText sits in a RelativeLayout; the 14dp top margin is converted
            // to pixels for the screen density.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) descText.getLayoutParams();
            layoutParam.topMargin = ScreenUtil.dipToPx(this, 14.0F);
            descText.setLayoutParams(layoutParam);
        }
        if (userInfo != null) {
            watchDaysText.setText(userInfo.getNickname());
            loadAvatar(userInfo.getAvatar(), guardAvatarImage, displayOptions);
        }
        if (guardInfo != null) {
            loadAnonymousAvatar(guardInfo.getAvatar(), avatarImage, avatarMaskIcon, displayOptions);
            upgradeIcon.setVisibility(View.GONE);
            if ("1".equals(guardInfo.getGender())) {
                buttonText.setText("我要取代他，就这么任性");
            } else {
                buttonText.setText("我要取代她，就这么任性");
            }
            //守护天使
            if (userInfo != null && StringHelper.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                removeButtonText.setText("踢除守护");
                removeIcon.setVisibility(View.VISIBLE);
                removeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (userInfo != null) {
                upgradeIcon.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    buttonText.setText("守护他");
                } else {
                    buttonText.setText("守护她");
                }
            }
        }
        // Both price branches leave descText GONE; only the viewer-is-guard block below makes it
        // visible again with a fixed text.
        if (StringHelper.isEmpty(goldCount)) {
            if (userInfo != null) {
                descText.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    descText.setText("想成为他的守护天使，给他送礼物吧");
                    buttonText.setText("守护他");
                } else {
                    descText.setText("想成为她的守护天使，给她送礼物吧");
                    buttonText.setText("守护她");
                }
            }
        } else {
            descText.setVisibility(View.GONE);
            descText.setText(tipsText);
        }
        if (this.userInfo != null) {
            // Only when the viewer is the guard: the remove option shows, its label chosen by
            // whether the viewed user is the viewer, and the second layout turns into
            // view-profile, which the type-2 click branch handles.
            if (guardInfo != null && StringHelper.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                removeLayout.setVisibility(View.VISIBLE);
                descText.setText("送礼物可以继续提升亲密度喔~亲密度越高守护时间越长");
                descText.setVisibility(View.VISIBLE);
                buttonText.setText("提升亲密度");
                arrowIcon.setVisibility(View.VISIBLE);
                removeIcon.setVisibility(View.VISIBLE);
                if (StringHelper.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                    removeButtonText.setText("踢除守护");
                } else {
                    removeButtonText.setText("解除守护");
                }
                anonymityLayout.setVisibility(View.VISIBLE);
                anonymityText.setText("查看资料");
            }
        }
        // The loading overlay is hidden on every type-2 path, whatever was set above.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * @方法名称 bindTypeThreeViews
     * @功能描述: 绑定type为3的view
     */
    private void bindTypeThreeViews() {
        // Type 3 centres on the guard: the guard's nickname fills the days-together row and its
        // avatar is loaded twice, plainly into the guard slot and with anonymity handling into the
        // main slot.
        if (!"3".equals(type)) {//类型不为3
            return;
        }
        if (descText != null) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) descText.getLayoutParams();
            layoutParam.topMargin = ScreenUtil.dipToPx(this, 14.0F);
            descText.setLayoutParams(layoutParam);
        }
        if (guardInfo != null) {
            watchDaysText.setText(guardInfo.getNickname());
            loadAvatar(guardInfo.getAvatar(), guardAvatarImage, displayOptions);
            loadAnonymousAvatar(guardInfo.getAvatar(), avatarImage, avatarMaskIcon, displayOptions);
            upgradeIcon.setVisibility(View.GONE);
            if ("1".equals(guardInfo.getGender())) {
                buttonText.setText("我要取代他，就这么任性");
            } else {
                buttonText.setText("我要取代她，就这么任性");
            }
            //守护天使
            if (userInfo != null && StringHelper.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                removeButtonText.setText("踢除守护");
                removeIcon.setVisibility(View.VISIBLE);
                removeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (userInfo != null) {
                upgradeIcon.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    buttonText.setText("守护他");
                } else {
                    buttonText.setText("守护她");
                }
            }
        }
        // As in type 2, descText ends GONE in both price branches; the block below overrides this
        // whenever userInfo is present.
        if (StringHelper.isEmpty(goldCount)) {
            if (userInfo != null) {
                descText.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    descText.setVisibility(View.GONE);
                    descText.setText("");
                    buttonText.setText("守护他");
                } else {
                    descText.setVisibility(View.GONE);
                    descText.setText("");
                    buttonText.setText("守护她");
                }
            }
        } else {
            descText.setVisibility(View.GONE);
            descText.setText(tipsText);
        }
        // Unlike type 2, this block does not check who the guard is: any non-null userInfo shows
        // the raise-intimacy button, the remove option and view-profile.
        if (this.userInfo != null) {
            removeLayout.setVisibility(View.VISIBLE);
            descText.setText("送礼物可以继续提升亲密度喔~亲密度越高守护时间越长");
            descText.setVisibility(View.VISIBLE);
            buttonText.setText("提升亲密度");
            arrowIcon.setVisibility(View.VISIBLE);
            removeIcon.setVisibility(View.VISIBLE);
            if (StringHelper.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                removeButtonText.setText("踢除守护");
            } else {
                removeButtonText.setText("解除守护");
            }
            anonymityLayout.setVisibility(View.VISIBLE);
            anonymityText.setText("查看资料");
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * @方法名称 bindHonorIcon
     * @功能描述: 绑定守护勋章，根据等级设置图标
     */
    public void bindHonorIcon() {
        // Does nothing without guardInfo. The honor count text is set only for type 1; other types
        // hide the icon both here and again at the end, the second time because the level branches
        // below make it visible.
        if (guardInfo == null) {
            return;
        }
        if (!"1".equals(type)) {//类型不为1
            honorLevelIcon.setVisibility(View.GONE);
        } else {
            if (honorText != null) {
                honorText.setText(guardInfo.getWatch_honor());
            }
        }
        // An empty guard avatar falls back to the first angel icon without looking at the level.
        if (TextUtils.isEmpty(guardInfo.getAvatar())) {
            honorLevelIcon.setVisibility(View.VISIBLE);
            honorSvgView.setVisibility(View.GONE);
            honorLevelIcon.setImageResource(R.drawable.angel_1);
        } else {
            String watchHonorLevel = "";
            if (StringUtil.isNotEmpty(guardInfo.getWatch_honor_level())) {
                watchHonorLevel = guardInfo.getWatch_honor_level();
            }
            // When no explicit level is given, it is parsed from the honor text's first
            // space-separated token with Lv removed. Example: "Lv9 天使" gives 9, while text without
            // a space, such as "Lv9", gives "0".
            if (StringUtil.isNotEmpty(guardInfo.getWatch_honor()) && StringUtil.isEmpty(watchHonorLevel)) {
                String honorLevel = "";
                if (guardInfo.getWatch_honor().contains(" ")) {
                    String[] honorArr = guardInfo.getWatch_honor().split(" ");
                    if (honorArr.length > 0) {
                        honorLevel = honorArr[0].replace("Lv", "");
                    }
                }
                if (StringUtil.isEmpty(honorLevel)) {
                    honorLevel = "0";
                }
                watchHonorLevel = honorLevel;
            }
            watchHonorLevel = StringUtil.isEmpty(watchHonorLevel) ? "0" : watchHonorLevel;
            // Level ranges: below 8 shows angel_1, 8 and 9 show angel_2, 10 and up show angel_3,
            // and above 10 also loads the animated badge, which replaces the static icon once
            // parsing completes. Example: level 12 shows angel_3 first, then the SVGA.
            int watchNum = StringHelper.toInt(watchHonorLevel);
            if (watchNum < 8) {
                honorLevelIcon.setVisibility(View.VISIBLE);
                honorSvgView.setVisibility(View.GONE);
                honorLevelIcon.setImageResource(R.drawable.angel_1);
            } else if (watchNum >= 8 && watchNum < 10) {
                honorLevelIcon.setVisibility(View.VISIBLE);
                honorSvgView.setVisibility(View.GONE);
                honorLevelIcon.setImageResource(R.drawable.angel_2);
            } else {
                honorLevelIcon.setVisibility(View.VISIBLE);
                honorSvgView.setVisibility(View.GONE);
                honorLevelIcon.setImageResource(R.drawable.angel_3);
                if (watchNum > 10) {
                    SvgaHelper.getInstance().loadSvga(this, "angel_label_level", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                            honorLevelIcon.setVisibility(View.GONE);
                            honorSvgView.setVisibility(View.VISIBLE);
                            honorSvgView.setVideoItem(svgaVideoEntity);
                            // Shows the first frame of the parsed animation; a parse error leaves
                            // the static icon in place.
                            honorSvgView.stepToFrame(0, true);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
            // Clears any click handler on the guard avatar, such as the no-guard toast that
            // bindGuardianData may have set.
            guardAvatarImage.setOnClickListener(null);
        }
        if (!"1".equals(type)) {//类型不为1
            honorLevelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * @方法名称 bindGuardianData
     * @功能描述: 绘制守护天使信息
     * @param dataBean
     */
    public void bindGuardianData(GuardianInfoResult.DataBean dataBean) {
        // Applies the server's guardian data to the views. Avatars are loaded from it only when
        // infoMode is "1"; otherwise the avatars drawn earlier stay. descText is always made
        // visible here, and its minimum is dropped to one line at the end.
        if (avatarImage != null && "1".equals(infoMode)) {
            ImageLoadHelper.getInstance().displayDefault(this,dataBean.getAvatar(),avatarImage);
        }
        if (honorText != null && "1".equals(infoMode)) {
            honorText.setText(dataBean.getWatch_honor());
        }
        descText.setVisibility(View.VISIBLE);
        // An empty guard avatar means no guard: the first angel icon, the server's guard-this-user
        // texts with their subtitle, and a tap on the empty guard slot shows a toast saying there
        // is no guard yet.
        if (TextUtils.isEmpty(dataBean.getWatch_avatar())) {//守护天使头像为空
            honorLevelIcon.setVisibility(View.VISIBLE);
            honorSvgView.setVisibility(View.GONE);
            honorLevelIcon.setImageResource(R.drawable.angel_1);
            watchDaysText.setVisibility(View.GONE);
            descText.setText(dataBean.getDesc());
            upgradeIcon.setVisibility(View.VISIBLE);
            buttonText.setText(dataBean.getButton_desc());
            buttonSubtitleText.setText(dataBean.getButton_subtitle());
            buttonSubtitleText.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
            guardAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show("暂无守护天使，快来守护TA吧~");
                }
            });
        } else {
            upgradeIcon.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);
            watchDaysText.setVisibility(View.GONE);
            if ("1".equals(infoMode)) {
                ImageLoadHelper.getInstance().displayDefault(this,dataBean.getWatch_avatar(),guardAvatarImage);
            }
            descText.setText(dataBean.getDesc());
            buttonText.setText(dataBean.getButton_desc());
            buttonSubtitleText.setVisibility(View.GONE);
            // Same level ranges as bindHonorIcon, here read directly from the server's level
            // field.
            int watchNum = StringHelper.toInt(dataBean.getWatch_honor_level());
            if (watchNum < 8) {
                honorLevelIcon.setVisibility(View.VISIBLE);
                honorSvgView.setVisibility(View.GONE);
                honorLevelIcon.setImageResource(R.drawable.angel_1);
            } else if (watchNum >= 8 && watchNum < 10) {
                honorLevelIcon.setVisibility(View.VISIBLE);
                honorSvgView.setVisibility(View.GONE);
                honorLevelIcon.setImageResource(R.drawable.angel_2);
            } else {
                honorLevelIcon.setVisibility(View.VISIBLE);
                honorSvgView.setVisibility(View.GONE);
                honorLevelIcon.setImageResource(R.drawable.angel_3);
                if (watchNum > 10) {
                    SvgaHelper.getInstance().loadSvga(this, "angel_label_level", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                            honorLevelIcon.setVisibility(View.GONE);
                            honorSvgView.setVisibility(View.VISIBLE);
                            honorSvgView.setVideoItem(svgaVideoEntity);
                            honorSvgView.stepToFrame(0, true);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
            guardAvatarImage.setOnClickListener(null);
        }

        // Only for other_guard, set by bindSelfView: the hint bubble takes the primary server
        // text, with an arrow only for the raise-intimacy label, and the main button takes the
        // upgrade text; each part is hidden when its server text is empty. A non-empty upgrade
        // subtitle swaps the arrow for the upgrade icon.
        if ("other_guard".equals(ownerRole)) {//守护者是其他用户
            if (StringUtil.isNotEmpty(dataBean.getButton_desc())) {
                hintLayout.setVisibility(View.VISIBLE);
                hintText.setText(dataBean.getButton_desc());
                if ("提升亲密度".equals(dataBean.getButton_desc())) {
                    hintArrow.setVisibility(View.VISIBLE);
                } else {
                    hintArrow.setVisibility(View.GONE);
                }
            } else {
                hintLayout.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(dataBean.getButton_upgrade_desc())) {
                upgradeButtonLayout.setVisibility(View.VISIBLE);
                buttonText.setText(dataBean.getButton_upgrade_desc());
            } else {
                upgradeButtonLayout.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(dataBean.getButton_subtitle())) {
                goldText.setText(dataBean.getButton_subtitle());
                goldText.setVisibility(View.VISIBLE);
                hintIcon.setVisibility(View.VISIBLE);
            } else {
                goldText.setVisibility(View.GONE);
                hintIcon.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(dataBean.getButton_upgrade_subtitle())) {
                buttonSubtitleText.setText(dataBean.getButton_upgrade_subtitle());
                upgradeIcon.setVisibility(View.VISIBLE);
                buttonSubtitleText.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
            } else {
                upgradeIcon.setVisibility(View.GONE);
                buttonSubtitleText.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
            }
        }

        // For couples with a days text, the row moves below the honor view with a 10dp top margin
        // and descText gets 15dp above it; both casts assume RelativeLayout parents.
        if (isCpFlag && StringUtil.isNotEmpty(dataBean.getWatch_days())) { //我们在一起
            watchDaysText.setVisibility(View.VISIBLE);
            watchDaysText.setText(dataBean.getWatch_days());
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) watchDaysText.getLayoutParams();
            layoutParam.addRule(RelativeLayout.BELOW, R.id.watch_honor);
            layoutParam.bottomMargin = 0;
            layoutParam.topMargin = DisplayUtils.dp2px(this, 10);
            watchDaysText.setLayoutParams(layoutParam);

            RelativeLayout.LayoutParams layoutParam1 = (RelativeLayout.LayoutParams) descText.getLayoutParams();
            layoutParam1.topMargin = DisplayUtils.dp2px(this, 15);
            descText.setLayoutParams(layoutParam1);
        }

        if (descText != null) {
            descText.setMinLines(1);
        }
    }

    /**
     * @方法名称 loadAvatar
     * @功能描述: 加载头像
     * @param avatar
     * @param imageView
     * @param defaultIcon
     */
    public void loadAvatar(String avatar, ImageView imageView, DisplayImageOptions defaultIcon) {
        // Delegates to Universal Image Loader, which shows the options' placeholder while loading
        // and on failure.
        ImageLoader.getInstance().displayImage(avatar, imageView, defaultIcon);
    }

    /**
     * @方法名称 loadAnonymousAvatar
     * @功能描述: 加载匿名头像
     * @param avatar
     * @param iconView
     * @param maskView
     * @param defaultIcon
     */
    public void loadAnonymousAvatar(String avatar, final ImageView iconView, ImageView maskView, DisplayImageOptions defaultIcon) {
        //守护天使设置是否匿名
        if ("1".equals(guardInfo.getAnonymity())) {
            // Reads guardInfo directly, so it must only run with a non-null guard, as each binder
            // ensures. For anonymity "1" the mark and mask show first and are removed again only
            // when the guard is the user id stored in preferences, who sees the real avatar.
            anonymousMark.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            if (StringHelper.nullToEmpty(guardInfo.getUserid()).equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(avatar, iconView, defaultIcon);
                anonymousMark.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            } else {
                anonymousMark.setImageResource(R.drawable.icon_guard_anonymous);
                // Other viewers get a blurred copy: the raw bitmap is loaded without the rounding
                // displayer, blurred with radius 30, then rounded by BitmapUtil before being set.
                // Failed or cancelled loads leave whatever the view already held.
                ImageLoader.getInstance().loadImage(avatar, plainDisplayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        //高斯模糊
                        iconView.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapUtil.blur(ApplicationBase.instance, loadedImage, 30)));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            // Not anonymous: mark and mask are hidden and the avatar loads normally.
            anonymousMark.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(avatar, iconView, defaultIcon);
        }
    }

    @Override
    public void onRequestDone(NetResult res) {
        // The recharge popup shows only when the data is a WatchGuardUserResult, is not a
        // GuardianInfoResult, and the code is 619; every other result goes to handleErrorAction.
        if (res.getData() instanceof GuardianInfoResult || !(res.getData() instanceof WatchGuardUserResult) || res.getCode() != 619) {
            handleErrorAction(res);
            return;
        }
        PopupHelper.showRechargePopup(this,"",true,null,false);
    }


    /**
     * Needs userInfo. When the launching screen is one of two known guard screens and the
     * preference flag is "1", an event carrying the target user and page name is posted and this
     * screen closes; in every other case GiftShopActivity opens for the user and this screen
     * closes.
     */
    private void openGiftPanel() {
        if (userInfo == null) {
            return;
        }
        String guardGiftPanelShow = PreferenceManager2.getInstance().getString("me_GUARD_GIFT_PANEL_SHOW");
        if (StringUtil.isNotEmpty(previousPageName) && "1".equals(guardGiftPanelShow)) {
            GuardGiftPanelBean guardGiftPanelBean = new GuardGiftPanelBean();
            guardGiftPanelBean.setActivityName(previousPageName);
            guardGiftPanelBean.setInfo(userInfo);
            if (WatchNewActivity.class.getSimpleName().equals(previousPageName)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_021", guardGiftPanelBean));
                finish();
                return;
            }
            if (GuardDetailActivity.class.getSimpleName().equals(previousPageName)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_021", guardGiftPanelBean));
                finish();
                return;
            }
        }
        //直接跳转至礼物面板页面
        Intent intent = new Intent(ShowGuardDialogActivity.this, GiftShopActivity.class);
        intent.putExtra("userId", userInfo.getUserid());
        startActivity(intent);
        finish();
    }

    /**
     * Actions depend on type and on the texts the binders wrote, so changing a label string in a
     * binder also changes which action a tap triggers.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("1".equals(type)) {//类型1
                switch (v.getId()) {
                    case R.id.button_layout://升级
                        if (userInfo == null) {
                            return;
                        }
                        String userId = userInfo.getUserid();
                        // The raise-intimacy label leads to the gift path, or for couples with a
                        // known target page to an event naming it; any other label starts the
                        // guard request.
                        if (buttonText != null && "提升亲密度".equals(buttonText.getText().toString())) {
                            if (isCpFlag && StringUtil.isNotEmpty(activityName)) {
                                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0178", activityName));
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                openGiftPanel();
                            }
                        } else {
                            requestGuard(userId);
                        }
                        break;
                    case R.id.hint_layout://提升亲密度
                        if (userInfo == null) {
                            return;
                        }
                        // Decided by the hint bubble's own text, which bindGuardianData may have
                        // set from the server.
                        if (buttonText != null && "提升亲密度".equals(hintText.getText().toString())) {
                            openGiftPanel();
                        } else {
                            requestGuard(userInfo.getUserid());
                        }
                        break;
                    case R.id.remove_layout://踢除守护
                        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                        dialogs.setTitle("温馨提示");
                        // The confirmation text comes from a static field on ResponseParser, with
                        // "" when it is null or empty.
                        dialogs.setPlainMessage(StringUtil.isNullOrEmpty(ResponseParser.tipsMessage) ? "" : ResponseParser.tipsMessage);
                        dialogs.setCancelable(true);
                        dialogs.setButtonTexts("确认", "取消", null);
                        dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs source, Object value, Object relativeObj) {
                                if (DialogEnum.DialogPick.ok.equals(pick)) {
                                    // After confirmation the current label picks the call: 踢除守护
                                    // calls removeWatch with the guard's id, 解除守护 calls queryCp
                                    // with the viewed user's id; a null object for the chosen call
                                    // cancels without a message.
                                    if (removeButtonText.getText().equals("踢除守护")) {
                                        if (guardInfo == null) {
                                            return;
                                        }
                                        presenter.removeWatch(guardInfo.getUserid());
                                    } else if (removeButtonText.getText().equals("解除守护")) {
                                        if (userInfo == null) {
                                            return;
                                        }
                                        presenter.queryCp(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        dialogs.show();
                        break;
                    case R.id.anonymity_layout://守护匿名
                        if (userInfo == null) {
                            return;
                        }
                        // Only the two anonymity labels open a confirmation; any other text in
                        // this layout just closes the screen.
                        if (anonymityText.getText().equals("匿名守护") || anonymityText.getText().equals("取消匿名守护")) {
                            CustomObdarioDialogs dialog = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                            dialog.setTitle("温馨提示");
                            if (anonymityText.getText().equals("匿名守护")) {
                                dialog.setPlainMessage("确定要匿名守护?");
                            } else {
                                dialog.setPlainMessage("确定要取消匿名守护?");
                            }
                            dialog.setCancelable(true);
                            dialog.setButtonTexts("确认", "取消", null);
                            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs source, Object value, Object relativeObj) {
                                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                                        if (userInfo == null) {
                                            return;
                                        }
                                        if (anonymityText.getText().equals("匿名守护")) {
                                            // Tag value "1" is sent for the 匿名守护 label and "2" for
                                            // 取消匿名守护; the outcome arrives in onTagSuccess or
                                            // onTagError.
                                            presenter.addTag(userInfo.getUserid(), "1");
                                        } else if (anonymityText.getText().equals("取消匿名守护")) {
                                            presenter.addTag(userInfo.getUserid(), "2");
                                        }
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            finish();
                        }
                        break;
                }
            } else if ("2".equals(type)) {//类型2
                switch (v.getId()) {
                    case R.id.button_layout://取代他
                        if (userInfo == null) {
                            return;
                        }
                        openGiftPanel();
                        break;
                    case R.id.remove_layout://踢除守护
                        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                        dialogs.setTitle("温馨提示");
                        // Types 2 and 3 take the confirmation text from the tips_message extra,
                        // which may be absent from the intent.
                        dialogs.setPlainMessage(getIntent().getStringExtra("tips_message"));
                        dialogs.setCancelable(true);
                        dialogs.setButtonTexts("确认", "取消", null);
                        dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs source, Object value, Object relativeObj) {
                                if (DialogEnum.DialogPick.ok.equals(pick)) {
                                    if ("踢除守护".equals(removeButtonText.getText().toString())) {
                                        if (guardInfo == null) {
                                            return;
                                        }
                                        presenter.removeWatch(guardInfo.getUserid());
                                    } else if ("解除守护".equals(removeButtonText.getText().toString())) {
                                        if (userInfo == null) {
                                            return;
                                        }
                                        presenter.queryCp(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        dialogs.show();
                        break;
                    case R.id.anonymity_layout://查看资料
                        if (userInfo == null) {
                            return;
                        }
                        // Closes only if the navigator reports that it opened the profile.
                        if (UserInfoNavigator.openUserPage(ShowGuardDialogActivity.this,userInfo.getUserid())) {
                            finish();
                        }
                        break;
                }
            } else if ("3".equals(type)) {//类型3
                switch (v.getId()) {
                    case R.id.button_layout://取代他
                        // The guard's id, avatar and nickname overwrite userInfo, creating one if
                        // needed, so openGiftPanel targets the guard; the change stays in place
                        // for later clicks on this screen.
                        if (guardInfo != null) {
                            if (userInfo == null) {
                                userInfo = new UserInfo();
                            }
                            userInfo.setUserid(guardInfo.getUserid());
                            userInfo.setAvatar(guardInfo.getAvatar());
                            userInfo.setNickname(guardInfo.getNickname());
                        }
                        openGiftPanel();
                        break;
                    case R.id.remove_layout://踢除守护
                        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                        dialogs.setTitle("温馨提示");
                        dialogs.setPlainMessage(getIntent().getStringExtra("tips_message"));
                        dialogs.setCancelable(true);
                        dialogs.setButtonTexts("确认", "取消", null);
                        dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs source, Object value, Object relativeObj) {
                                if (DialogEnum.DialogPick.ok.equals(pick)) {
                                    if ("踢除守护".equals(removeButtonText.getText().toString())) {
                                        if (guardInfo == null) {
                                            return;
                                        }
                                        presenter.removeWatch(guardInfo.getUserid());
                                    } else if ("解除守护".equals(removeButtonText.getText().toString())) {
                                        if (userInfo == null) {
                                            return;
                                        }
                                        presenter.queryCp(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        dialogs.show();
                        break;
                    case R.id.anonymity_layout://查看资料
                        if (guardInfo == null) {
                            return;
                        }
                        if (UserInfoNavigator.openUserPage(ShowGuardDialogActivity.this,guardInfo.getUserid())) {
                            finish();
                        }
                        break;
                }
            }

        }
    };

    @Override
    public void onCpError(NetResult result) {
        // The error message is toasted; only code 0 closes the screen, after two refresh events
        // for type 1, so any other code leaves it open for another try.
        if (result == null) {
            return;
        }
        if (!StringHelper.isEmpty(result.getMessage())) {
            ToastUtils.show(result.getMessage());
        }
        if (result.getCode() == 0) {
            if ("1".equals(type)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0116"));
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            }
            finish();
        }
    }

    @Override
    public void onCpSuccess(EmptyBean emptyBean) {
        // Each type posts its own set of events before closing: four for type 1, one each for
        // types 2 and 3, and none for other values.
        if (emptyBean == null) {
            return;
        }
        if (!StringHelper.isEmpty(emptyBean.content)) {
            ToastUtils.show(emptyBean.content);
        }
        if ("1".equals(type)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0116"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        } else if ("2".equals(type)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
        } else if ("3".equals(type)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        }
        finish();
    }

    @Override
    public void onTagSuccess(CommonTagBean addTagResultResponse) {
        if (addTagResultResponse == null) {
            return;
        }
        if (!StringHelper.isEmpty(addTagResultResponse.content)) {
            ToastUtils.show(addTagResultResponse.content);
        }
        // errno 0 closes the screen, after two events for type 1; a non-zero errno only shows the
        // toast.
        if (addTagResultResponse.errno == 0) {
            if ("1".equals(type)) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
            }
            finish();
        }
    }

    @Override
    public void onTagError(NetResult result) {
        if (result == null) {
            return;
        }
        if (!StringHelper.isEmpty(result.getMessage())) {
            ToastUtils.show(result.getMessage());
        }
        // Only code 0 closes; the toast is shown either way.
        if (result.getCode() == 0) {
            finish();
        }
    }

    @Override
    public void onWatchSuccess(EmptyBean emptyBean) {
        if (emptyBean == null) {
            return;
        }
        if (!StringHelper.isEmpty(emptyBean.content)) {
            ToastUtils.showCenter(emptyBean.content);
        }
        if ("1".equals(type)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        } else if ("2".equals(type)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
        } else if ("3".equals(type)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        }
        // Events are posted whatever errno is. errno 0 closes; 502 opens the recharge popup and
        // then closes; other values leave the screen open.
        if (emptyBean.errno == 0) {
            finish();
        } else if (emptyBean.errno == 502) {
            PopupHelper.showRechargePopup(this,"",true,null,false);
            finish();
        }
    }

    @Override
    public void onWatchError(NetResult result) {
        if (result == null) {
            return;
        }
        if (!StringHelper.isEmpty(result.getMessage())) {
            ToastUtils.showCenter(result.getMessage());
        }
        // For type 1 the refresh events go out on any error, before the code is checked.
        if ("1".equals(type)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
        }
        // Same code handling as onWatchSuccess: 0 closes, 502 shows the recharge popup and then
        // closes.
        if (result.getCode() == 0) {
            finish();
        } else if (result.getCode() == 502) {
            PopupHelper.showRechargePopup(this,"",true,null,false);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the callbacks above, runs through here, so the screen always
        // leaves with no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 弹出守护dialog
     */
    private void requestGuard(String userId) {
        // With a server dialog definition, the choice is handed to CommonDialogActivity along with
        // ownerRole, index 7, the target id and the definition, and this screen closes. Without
        // one, taps within 1000 ms are dropped and bindCp is called with the id and ownerRole,
        // which is empty if bindSelfView could not set it.
        if (dialogButton != null) {
            Intent intent = new Intent(this, CommonDialogActivity.class);
            intent.putExtra("comefrom", ownerRole);
            intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 7);
            intent.putExtra("userid", userId);
            intent.putExtra("dialog", dialogButton);
            startActivity(intent);
            finish();
        } else {
            if (ClickUtils.isFastClick(1000)) {
                return;
            }
            presenter.bindCp(userId, ownerRole);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field is assigned only through setPresenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
