/*
 * A half-screen page for buying an avatar frame for yourself, for a chosen friend, or as a CP
 * pair. onCreate finds the views, starts the emoji helper, then fills the page from a serialized
 * result in the intent or asks the presenter to load it. bindPayData fills the views and picks the
 * starting tab, and updateTabs lays out the panels for that tab. The pay button checks for a
 * recipient, compares the price with the stored gold balance, then shows a top-up dialog, a
 * confirmation popup or calls doPay, which hands the request to the presenter. finish plays an
 * exit animation, and the root view's tag guards against running it twice.
 */
package com.obdario.avatarframe.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.R;
import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.frame.pay.AvatarFramePayPresenter;
import com.obdario.frame.pay.AvatarFramePayPresenterImpl;
import com.obdario.frame.pay.AvatarFramePayView;
import com.obdario.me.view.activity.FriendsActivity;

/**
 * As the AvatarFramePayView, it receives presenter callbacks: setPresenter, onPayInfoLoaded,
 * onPaySuccess, onPayError and onGiveUserSelected.
 */
public class AvatarFrameHalfPayActivity extends AvatarFrameBaseActivity implements AvatarFramePayView {
    private View rootView;            // 根布局
    private ImageView userAvatarImage;// 用户头像

    /**
     * Null until the presenter's constructor calls setPresenter from initData. Until then, doPay
     * does nothing and a load request would fail.
     */
    private AvatarFramePayPresenter presenter; // 支付的Presenter

    /**
     * Keeps the unfilled popup template. The click handler writes the filled-in text back into the
     * popup bean, so later clicks fill in from this copy instead.
     */
    private String payPopupContent;             // 支付弹框的内容

    /**
     * Taken from payDataBean in bindPayData. While it is null, both the pay click handler and
     * doPay stop without acting.
     */
    private AvatarFramePayResult.PayButtonExtBean payButtonExt;
    private AvatarFramePayResult.DataBean payDataBean;  // 页面数据实体

    // 布局相关
    private ImageView avatarFrameTypeIcon;
    private ImageView giveFrameTypeIcon;
    private View singleTabPanel;
    private View tabBackground;       // 背景
    private View contentPanel;        // 单人和cp tab下显示的区域
    private View giveTabPanel;        // 赠送对方tab下才展示的区域
    private View tabContainer;        // 选择赠送对象的区域
    private View cpPanel;
    private View singlePanel;
    private View bottomSpacer;
    private View bottomSpacerAlt;
    private LinearLayout numberInfoLayout;
    private ViewGroup payButtonLayout;
    private ViewGroup expirationLayout;

    private TextView pageTitle;        // 页面标题
    private TextView frameName;        // 头像微框
    private TextView giveUsername;     // 赠送对象
    private TextView giveUserHint;
    private TextView expirationTitle;
    private TextView expirationDesc;
    private TextView payButtonText;    // 支付按钮文案
    private TextView leftTabTitle;
    private TextView rightTabTitle;
    private RensaVioEmojiTextView payButtonDesc;
    private TextView frameNameTitle;
    private RensaVioEmojiTextView rightsTips;
    private TextView giveFrameNameTitle;
    private TextView giveFrameName;
    private TextView giveUsernameTitle;
    private RensaVioEmojiTextView bottomTips;
    private TextView cpFrameDesc;

    private ImageView payButtonCornerIcon;
    private ImageView giveAvatarPlaceholder;
    private ImageView giveAvatarImage;
    private FaceGifHelper emojiPopup;

    private static final int TAB_SINGLE = 1;
    private static final int TAB_GIVE = 2;
    private static final int TAB_CP = 3;

    /** 当前选中的 tab：1=单人赠送 2=赠送对方 3=CP赠送 */
    private int selectedTab = TAB_SINGLE;
    /**
     * The recipient chosen on this page. It is separate from the inherited giveUserId parsed from
     * params, and it stays empty until showGiveUser or onGiveUserSelected sets it.
     */
    private String giveUserid = "";
    /**
     * False only when the server sends show_tab "0". Null or any other value keeps the tabs shown.
     */
    private boolean showTab = true;
    /**
     * Only showGiveUser sets this. After it is set, openFriendPicker returns early, so a recipient
     * fixed by page data or a CP partner can't be changed.
     */
    private boolean hasGiveUser = false;

    /**
     *    非空校验
     */
    private boolean canGive() {
        // The give and CP tabs need a recipient, while the single tab always passes. The hint
        // toast appears only when page data has loaded.
        if ((selectedTab == TAB_GIVE || selectedTab == TAB_CP) && StringUtils2.isEmpty(giveUserid)) {
            if (payDataBean != null){
                ToastUtils.showToast(payDataBean.getGive_tips());
            }
            return false;
        }
        return true;
    }

    /**
     *    跳转到“赠送给谁”页面
     */
    private void openFriendPicker() {
        if (hasGiveUser) {
            return;
        }
        Intent intent = new Intent(this, FriendsActivity.class);
        intent.putExtra("FRIEND_MODE", 2);
        // Request code 1000 is the code that onActivityResult checks for.
        startActivityForResult(intent, 1000);
    }

    /**
     *    执行支付逻辑
     */
    final void doPay() {
        // A silent no-op until both the presenter and the pay button data exist.
        if (presenter == null || payButtonExt == null) {
            return;
        }
        String effectiveGiveUserid = "";
        // On the single tab the recipient is sent empty even if a friend was picked earlier.
        // Picking a friend on the give tab and then switching back buys for yourself.
        if (selectedTab == TAB_GIVE || selectedTab == TAB_CP) {
            effectiveGiveUserid = giveUserid;
        }
        // Passes the button's day value, the recipient, two fixed "1" values and params, which
        // initView has already stripped of any title entry.
        presenter.requestPay(payButtonExt.getDay(), effectiveGiveUserid, "1", "1", params);
    }

    /**
     *    初始化弹出表情的控件
     */
    private void initFacePopup() {
        emojiPopup = new FaceGifHelper(this);
        emojiPopup.setAnimated(false);
        emojiPopup.setEnabled(true);
        // The helper's thread starts here and stops in onDestroy.
        emojiPopup.startThread();
    }

    /**
     *    根据过来的数据展示在页面上
     */
    private void bindPayData() {
        // Called from initData or onPayInfoLoaded. Because it uses the views and emojiPopup,
        // initView and initFacePopup must run before it.
        if (payDataBean == null) {
            return;
        }

        payButtonExt = payDataBean.getPay_button_ext();
        if (payButtonExt != null) {
            if (StringUtils2.isNotEmpty(payButtonExt.getButton_desc())) {
                payButtonDesc.setVisibility(View.VISIBLE);
                emojiPopup.showFaceSpansNoTags(payButtonExt.getButton_desc(), payButtonDesc,
                        CategoryUtils.expandEmojiText(payButtonExt.getButton_desc()), null, null, true);
            } else {
                payButtonDesc.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(payButtonExt.getCorner_mark())) {
                payButtonCornerIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(AvatarFrameHalfPayActivity.this, payButtonExt.getCorner_mark(), payButtonCornerIcon,0);
            } else {
                payButtonCornerIcon.setVisibility(View.GONE);
            }
        } else {
            payButtonDesc.setVisibility(View.GONE);
            payButtonCornerIcon.setVisibility(View.GONE);
        }

        pageTitle.setText(payDataBean.getPage_title());
        leftTabTitle.setText(payDataBean.getLeft_title());
        rightTabTitle.setText(payDataBean.getRight_title());
        // The tab choice can be changed again further down: cp_style "1" forces the CP tab.
        showTab = !"0".equals(payDataBean.getShow_tab());
        // default_select_tab 为 1 时默认选中赠送对方
        selectedTab = "1".equals(payDataBean.getDefault_select_tab()) ? TAB_GIVE : TAB_SINGLE;

        // Without number_info, the frame previews, the recipient and updateTabs are all skipped,
        // so the panels keep their layout defaults.
        AvatarFramePayResult.NumberInfoBean numberInfoBean = payDataBean.getNumber_info();
        if (numberInfoBean != null) {
            frameNameTitle.setText(numberInfoBean.getAvatar_frame_name_title());
            frameName.setText(numberInfoBean.getAvatar_frame_name());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(
                    AvatarFrameHalfPayActivity.this,
                    numberInfoBean.getAvatar_frame_type_icon(),
                    avatarFrameTypeIcon,
                    0
            );
            giveUsernameTitle.setText(numberInfoBean.getGive_username_title());
            giveFrameNameTitle.setText(numberInfoBean.getGive_avatar_frame_name_title());
            giveFrameName.setText(numberInfoBean.getGive_avatar_frame_name());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(
                    AvatarFrameHalfPayActivity.this,
                    numberInfoBean.getGive_avatar_frame_type_icon(),
                    giveFrameTypeIcon,
                    0
            );

            /**
             * 有过期时间
             */
            if (StringUtils2.isNotEmpty(numberInfoBean.getAvatar_frame_expiration_title())) {
                expirationLayout.setVisibility(View.VISIBLE);
                // The minimum height is the dp value times the ViewHelper scale, truncated by the
                // int cast. For example, 177.33dp at density 3 and scale 1 is about 532 px.
                float basePx = DensityUtils.dpToPx(this, 177.33f);
                int scaledPx = (int) (basePx * ViewHelper.getInstance().getScale());
                // When the layout is used with hidden tabs, updateTabs sets this minimum height
                // back to 0.
                numberInfoLayout.setMinimumHeight(scaledPx);
                expirationTitle.setText(numberInfoBean.getAvatar_frame_expiration_title());
                expirationDesc.setText(numberInfoBean.getAvatar_frame_expiration_desc());
            } else {
                expirationLayout.setVisibility(View.GONE);
                float basePx = DensityUtils.dpToPx(this, 146.33f);
                int scaledPx = (int) (basePx * ViewHelper.getInstance().getScale());
                numberInfoLayout.setMinimumHeight(scaledPx);
            }

            /**
             *    CP头像框赠送和单个人头像框赠送
             */
            if ("1".equals(payDataBean.getCp_style())) {
                selectedTab = TAB_CP;
                findViewById(R.id.cp_avatar).setVisibility(View.VISIBLE);
                ImageView currentAvatar = findViewById(R.id.current_avatar_frame_avatar);
                ImageView currentImage = findViewById(R.id.current_avatar_frame_image);
                ImageView cpCurrentAvatar = findViewById(R.id.cp_current_avatar_frame_avatar);
                ImageView cpCurrentImage = findViewById(R.id.cp_current_avatar_frame_image);
                RensaVioSVGAImageView cpSvga = findViewById(R.id.cp_avatar_frame_svga);
                RensaVioSVGAImageView currentSvga = findViewById(R.id.current_avatar_frame_svga);
                cpSvga.setInterceptDetachedFromWindow(true);
                currentSvga.setInterceptDetachedFromWindow(true);

                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        this,
                        payDataBean.getAvatar_frame_image(),
                        currentImage,
                        0
                );
                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        this,
                        ApplicationBase.getUserInfo().getAvatar(),
                        currentAvatar,
                        0
                );
                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        this,
                        payDataBean.getCp_avatar_frame_image(),
                        cpCurrentImage,
                        0
                );
                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        this,
                        numberInfoBean.getCp_avatar(),
                        cpCurrentAvatar,
                        0
                );

                // The dynamic frame address goes to the SVGA view, and the matching static image
                // view is passed along with it.
                AvatarFrameManager.getInstance().loadFrameImage(payDataBean.getAvatar_frame_image_dynamic(), currentSvga, currentImage);
                AvatarFrameManager.getInstance().loadFrameImage(payDataBean.getCp_avatar_frame_image_dynamic(), cpSvga, cpCurrentImage);
                cpFrameDesc.setText(numberInfoBean.getCp_avatar_frame_desc());

                // The CP partner becomes the recipient through showGiveUser, which also locks the
                // friend picker.
                showGiveUser(numberInfoBean.getCp_userid(), numberInfoBean.getCp_nickname(), numberInfoBean.getCp_avatar());

            } else {
                //未开启cp
                findViewById(R.id.current_avatar_frame).setVisibility(View.VISIBLE);
                // These ids come from another library's R class. userAvatarImage is assigned only
                // in this non-CP branch.
                ImageView currentImage = findViewById(com.luck.picture.lib.R.id.avatar_frame_iv);
                userAvatarImage = findViewById(com.luck.picture.lib.R.id.user_avatar_iv);
                RensaVioSVGAImageView currentSvga = findViewById(com.luck.picture.lib.R.id.avatar_frame_image);
                currentSvga.setInterceptDetachedFromWindow(true);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        this,
                        payDataBean.getAvatar_frame_image(),
                        currentImage,
                        0
                );
                AvatarFrameManager.getInstance().loadFrameImage(payDataBean.getAvatar_frame_image_dynamic(), currentSvga, currentImage);

                // A preset recipient needs a nickname. The id comes from the page data first, then
                // from give_userid in params. With a nickname but no id, no recipient is set, yet
                // the preview still shows the given avatar.
                if (StringUtils2.isNotEmpty(payDataBean.getGive_user_nickname())) {
                    if (StringUtils2.isNotEmpty(payDataBean.getGive_userid())) {
                        showGiveUser(payDataBean.getGive_userid(), payDataBean.getGive_user_nickname(), payDataBean.getGive_user_avatar());
                    } else if (StringUtils2.isNotEmpty(giveUserId)) {
                        showGiveUser(giveUserId, payDataBean.getGive_user_nickname(), payDataBean.getGive_user_avatar());
                    }
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(
                            this,
                            payDataBean.getGive_user_avatar(),
                            userAvatarImage,
                            0
                    );
                } else {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(
                            this,
                            ApplicationBase.getUserInfo().getAvatar(),
                            userAvatarImage,
                            0
                    );
                }
            }

            // Runs after selectedTab has its final value, from either default_select_tab or
            // cp_style.
            updateTabs();
        }

        payButtonText.setText(payDataBean.getPay_button());
        emojiPopup.showFace(bottomTips, payDataBean.getPay_bottom_tips());

        // 展示权益说明
        if (StringUtils2.isNotEmpty(payDataBean.getPay_rights_tips())) {
            rightsTips.setVisibility(View.VISIBLE);
            rightsTips.setText(payDataBean.getPay_rights_tips());
        } else {
            rightsTips.setVisibility(View.GONE);
        }

        // 保存支付弹框中的内容
        if (payDataBean.getPay_popup() != null) {
            // Saved for the pay click handler, which fills in the {gold} and {day} placeholders.
            payPopupContent = payDataBean.getPay_popup().getContent();
        }
    }

    /**
     * 展示赠送对方的相关人
     */
    private void showGiveUser(String userid, String nickname, String avatar) {
        // Unlike onGiveUserSelected, this also sets hasGiveUser. The avatar address stored in the
        // tag is what updateTabs reads on the give tab.
        giveUserid = userid;
        hasGiveUser = true;
        giveUsername.setVisibility(View.VISIBLE);
        giveUserHint.setVisibility(View.GONE);
        giveAvatarPlaceholder.setVisibility(View.GONE);
        giveAvatarImage.setVisibility(View.VISIBLE);
        giveUsername.setText(nickname);
        giveAvatarImage.setTag(avatar);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(
                this,
                avatar,
                giveAvatarImage,
                0
        );
    }

    /**
     *    根据不同的tab的样式设置统一的UI
     */
    private void updateTabs() {
        // Each tab resets the expiration block's top margin: 7dp on the single tab, and -4dp on
        // the give and CP tabs so it moves up.
        switch (selectedTab) {
            case TAB_SINGLE:
                singleTabPanel.setVisibility(View.VISIBLE);
                tabContainer.setVisibility(View.GONE);

                cpFrameDesc.setVisibility(View.GONE);
                contentPanel.setVisibility(View.VISIBLE);
                giveTabPanel.setVisibility(View.GONE);
                setTabTextStyle(leftTabTitle, rightTabTitle);
                LinearLayout.LayoutParams expirationPP = (LinearLayout.LayoutParams) expirationLayout.getLayoutParams();
                expirationPP.topMargin = DensityUtils.dpToPxInt(this, 7);
                expirationLayout.setLayoutParams(expirationPP);

                // With the tabs hidden, the single tab uses the plain panel and a taller bottom
                // spacer. The spacer is 152dp when an expiration is shown and 106dp otherwise,
                // converted to px, scaled, then truncated.
                if (!showTab) {
                    setSectionVisibility(false, false);
                    tabBackground.setBackgroundResource(2131232975);
                    numberInfoLayout.setMinimumHeight(0);
                    ViewGroup.LayoutParams bottomSpacerLayoutParams = bottomSpacer.getLayoutParams();
                    if (expirationLayout.getVisibility() == View.VISIBLE) {
                        bottomSpacerLayoutParams.height = (int) (DensityUtils.dpToPxInt(this, 152) * ViewHelper.getInstance().getScale());
                    } else {
                        bottomSpacerLayoutParams.height = (int) (DensityUtils.dpToPxInt(this, 106) * ViewHelper.getInstance().getScale());
                    }
                    bottomSpacer.setLayoutParams(bottomSpacerLayoutParams);

                    LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
                    contentParams.topMargin = DensityUtils.dpToPxInt(this, 16);
                    contentPanel.setLayoutParams(contentParams);
                } else {
                    // With the tabs shown, the content sits 12dp below the tabs when an expiration
                    // is shown, or 20dp otherwise.
                    setSectionVisibility(true, false);
                    tabBackground.setBackgroundResource(2131232973);

                    LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
                    if (expirationLayout.getVisibility() == View.VISIBLE) {
                        contentParams.topMargin = DensityUtils.dpToPxInt(this, 12);
                    } else {
                        contentParams.topMargin = DensityUtils.dpToPxInt(this, 20);
                    }
                    contentPanel.setLayoutParams(contentParams);
                }

                // The single tab always shows your own avatar in the main preview, replacing any
                // recipient avatar.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        AvatarFrameHalfPayActivity.this,
                        ApplicationBase.getUserInfo().getAvatar(),
                        userAvatarImage,
                        0
                );

                break;

            case TAB_GIVE:
                tabContainer.setVisibility(View.VISIBLE);
                setTabTextStyle(rightTabTitle, leftTabTitle);
                cpPanel.setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.GONE);
                giveTabPanel.setVisibility(View.VISIBLE);
                cpFrameDesc.setVisibility(View.GONE);

                LinearLayout.LayoutParams expirationPP2 = (LinearLayout.LayoutParams) expirationLayout.getLayoutParams();
                // dpToPxInt gives a positive px value, and negating it makes the margin -4dp.
                expirationPP2.topMargin = DensityUtils.dpToPxInt(this, 4) * -1;
                expirationLayout.setLayoutParams(expirationPP2);

                if (!showTab) {
                    setSectionVisibility(false, false);
                    tabBackground.setBackgroundResource(2131232975);
                } else {
                    setSectionVisibility(true, false);
                    tabBackground.setBackgroundResource(2131232974);
                }
                // The tag is set only once a recipient exists. Without one, the main preview keeps
                // whatever image it had.
                if (giveAvatarImage.getTag() instanceof String) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(
                            AvatarFrameHalfPayActivity.this,
                            giveAvatarImage.getTag(),
                            userAvatarImage,
                            0
                    );
                }
                break;

            case TAB_CP:
                tabContainer.setVisibility(View.VISIBLE);
                // The description text is filled only in the CP branch of bindPayData, so it
                // appears only when the server sent one.
                if (StringUtils2.isNotEmpty(cpFrameDesc.getText().toString())) {
                    cpFrameDesc.setVisibility(View.VISIBLE);
                } else {
                    cpFrameDesc.setVisibility(View.GONE);
                }
                contentPanel.setVisibility(View.VISIBLE);
                giveTabPanel.setVisibility(View.GONE);
                tabBackground.setBackgroundResource(2131232972);
                // The reverse flag hides both bottom spacers whether or not the tab panel shows.
                setSectionVisibility(false, true);

                LinearLayout.LayoutParams ep = (LinearLayout.LayoutParams) expirationLayout.getLayoutParams();
                ep.topMargin = DensityUtils.dpToPxInt(this, 4) * -1;
                expirationLayout.setLayoutParams(ep);
                break;

            default:
                break;
        }
    }

    /**
     * 设置顶部+中间主内容区域的可见性
     *
     * @param showTabPanel true 展示带 tab 的区域，false 显示普通模式区域
     * @param reverse      true 时两个底部占位都隐藏
     */
    private void setSectionVisibility(boolean showTabPanel, boolean reverse) {
        // The tab header and CP panel show together, and the plain panel shows only when they are
        // hidden.
        singleTabPanel.setVisibility(showTabPanel ? View.VISIBLE : View.GONE);
        cpPanel.setVisibility(showTabPanel ? View.VISIBLE : View.GONE);
        singlePanel.setVisibility(showTabPanel ? View.GONE : View.VISIBLE);

        // Without reverse, the spacers appear only with the plain panel. For example, (false,
        // false) shows both spacers, and (true, false) hides both.
        if (!reverse) {
            // 控制底部spacer显示情况
            if (showTabPanel) {
                bottomSpacer.setVisibility(View.GONE);
                bottomSpacerAlt.setVisibility(View.GONE);
            } else {
                bottomSpacerAlt.setVisibility(View.VISIBLE);
                bottomSpacer.setVisibility(View.VISIBLE);
            }
        } else {
            bottomSpacerAlt.setVisibility(View.GONE);
            bottomSpacer.setVisibility(View.GONE);
        }
    }

    /**
     *    tab栏需要加粗显示
     */
    private void setTabTextStyle(TextView selected, TextView unselected) {
        // The selected tab uses 16dp bold and the other uses 14dp normal, both times the
        // ViewHelper font scale.
        selected.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * ViewHelper.getInstance().getFontScale());
        selected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        unselected.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * ViewHelper.getInstance().getFontScale());
        unselected.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }


    /**
     *    初始化页面数据
     */
    private void initData() {
        // 构造时通过 setPresenter 回传给当前页面
        new AvatarFramePayPresenterImpl(this);

        // Data passed in the intent skips the network load. Otherwise the load relies on the
        // constructor above having already called setPresenter.
        AvatarFramePayResult avatarFramePayResult = (AvatarFramePayResult) getIntent().getSerializableExtra("key_avatar_frame_pay_page_data");
        if (avatarFramePayResult != null && avatarFramePayResult.getData() != null) {
            payDataBean = avatarFramePayResult.getData();
            bindPayData();
        } else {
            presenter.loadPayInfo(params);
        }
    }

    /**
     *    初始化视图
     */
    private void initView() {
        pageTitle = findViewById(R.id.tv_title);

        // 页面title在传递过来的params中覆盖title
        String title = ConfigResponseParser.getParamPrefixValue(params, "title=");
        // The title is taken out of params, so the pay and load requests made later don't carry
        // it.
        if (StringUtils2.isNotEmpty(title)) {
            params = ConfigResponseParser.removeQueryParam(params, "title=");
            pageTitle.setText(title);
        }

        // The back button and the background both go through the animated finish below.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_bg).setOnClickListener(v -> finish());
        bottomTips = findViewById(R.id.tv_bottom_help);
        rootView = findViewById(R.id.layout_root_view);
        // An empty listener makes the root view clickable, so taps on it are consumed there.
        rootView.setOnClickListener(v -> { });

        // 页面上半部分展示内容相关的视图
        singleTabPanel = findViewById(R.id.ll_title);
        tabBackground = findViewById(R.id.rl_single_give);
        numberInfoLayout = findViewById(R.id.rl_number_info);

        cpPanel = findViewById(R.id.con_cp);
        singlePanel = findViewById(R.id.con_single);
        contentPanel = findViewById(R.id.con_number_info);
        giveTabPanel = findViewById(R.id.con_give);
        tabContainer = findViewById(R.id.rl_give);
        leftTabTitle = findViewById(R.id.single_give_avatar_frame);
        rightTabTitle = findViewById(R.id.give_other_avatar_frame);
        frameNameTitle = findViewById(R.id.number_info_title);
        frameName = findViewById(R.id.number_info_desc);
        avatarFrameTypeIcon = findViewById(R.id.number_info_avatar_frame_icon);
        giveFrameNameTitle = findViewById(R.id.give_number_info_title);
        giveFrameName = findViewById(R.id.give_number_info_desc);
        giveFrameTypeIcon = findViewById(R.id.give_number_info_avatar_frame_icon);
        giveUsername = findViewById(R.id.tv_friend_nickname);
        giveUsernameTitle = findViewById(R.id.number_info_frame_desc);
        giveUserHint = findViewById(R.id.tv_add_friend);
        giveAvatarImage = findViewById(R.id.iv_give_avatar);
        giveAvatarPlaceholder = findViewById(R.id.iv_give_avatar_placeholder);
        bottomSpacer = findViewById(R.id.bottom_spacer);
        bottomSpacerAlt = findViewById(R.id.bottom_spacer_alt);
        cpFrameDesc = findViewById(R.id.cp_avatar_frame_desc);
        expirationLayout = findViewById(R.id.expiration_layout);
        expirationTitle = findViewById(R.id.expiration_title);
        expirationDesc = findViewById(R.id.expiration_desc);

        // These clicks only change the tab and relayout. The right title always selects the give
        // tab, even on a CP-style page.
        leftTabTitle.setOnClickListener(v -> { selectedTab = TAB_SINGLE; updateTabs(); });
        rightTabTitle.setOnClickListener(v -> { selectedTab = TAB_GIVE; updateTabs(); });
        tabContainer.setOnClickListener(v -> openFriendPicker());

        // 按钮中相关视图
        payButtonText = findViewById(R.id.tv_pay);
        rightsTips = findViewById(R.id.tv_single_rights);
        payButtonLayout = findViewById(R.id.rl_pay);
        payButtonDesc = findViewById(R.id.tv_pay_desc);
        payButtonCornerIcon = findViewById(R.id.iv_pay_icon);
        // Order: data present, recipient check, balance check, optional confirmation popup, then
        // doPay.
        payButtonLayout.setOnClickListener(v -> {
            if (payDataBean == null) return;
            if (payButtonExt == null) return;

            if (!canGive()) {
                return;
            }

            // Values that can't be parsed count as 0. A gold price of 0 skips the check. For
            // example, a price of "30" with a stored "20" opens the common dialog and does not
            // pay.
            int gold = StringUtil2.parseIntOrZero(payButtonExt.getGold());
            int goldcoin = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", ""));

            if (gold > 0 && goldcoin < gold) {
                CommonUtils.showCommonDialog(this);
            } else if (payDataBean.getPay_popup() != null && StringUtils2.isNotEmpty(payPopupContent)) {
                // Example: "Pay {gold} for {day} days" with gold 30 and day 7 becomes "Pay 30 for
                // 7 days". The result is written back into the popup bean that goes to the dialog.
                String pop = payPopupContent.replaceAll("\\{gold\\}", payButtonExt.getGold())
                        .replaceAll("\\{day\\}", payButtonExt.getDay());
                payDataBean.getPay_popup().setContent(pop);
                DialogButtonHandler handler = new DialogButtonHandler();
                // The callback gets this activity. doPay is package-private, so code in this
                // package can call it.
                handler.setCallback(new HalfPayDialogCallback(this));
                handler.handleDialogButton(this, 5, "", payDataBean.getPay_popup());
            } else {
                doPay();
            }
        });
        rightsTips.setOnClickListener(v -> {
            // Opens the rights link only when the page data carries a tag for it.
            if (payDataBean != null && payDataBean.getPay_rights_tips_tag() != null) {
                ConfigResponseParser.openTagLink(payDataBean.getPay_rights_tips_tag(), this);
            }
        });

        ViewHelper.getInstance().adaptViews(pageTitle, numberInfoLayout);
    }

    /**
     *    支付信息加载完成回调
     */
    @Override
    public void onPayInfoLoaded(AvatarFramePayResult result) {
        // A null result or missing data is ignored, and the page keeps its current views.
        if (result != null && result.getData() != null) {
            payDataBean = result.getData();
            bindPayData();
        }
    }

    /**
     *    支付成功回调
     */
    @Override
    public void onPaySuccess(AvatarFrameDoPayResult result) {
        if (result == null) {
            return;
        }
        // 发送支付完成事件
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_020"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));

        if (StringUtils2.isNotEmpty(result.content)) {
            ToastUtils.showToast(result.content);
        }
        if (result.getData() != null) {
            AvatarFrameDoPayResult.DataBean data = result.getData();
            // The chat message is sent only when the whole chain down to the avatar-frame object
            // is non-null. It goes to message_to with the frame's show text and the message id.
            if (data.getMessage() != null && data.getMessage().getUserExt() != null && data.getMessage().getUserExt().getAvatar_frame() != null) {
                ChatModuleManager.getInstance().sendAvatarFrameMessage(
                        data.getMessage_to(),
                        data.getMessage().getUserExt().getAvatar_frame().getShow_text(),
                        data.getMessage().getMsgid(),
                        data.getMessage().getUserExt().getAvatar_frame()
                );
            }

            if (StringUtils2.isNotEmpty(data.getTag())) {
                ConfigResponseParser.openTagLink(data.getTag(), this);
            }
        }

        // Goes through the animated finish override.
        finish();
    }

    @Override
    public void setPresenter(AvatarFramePayPresenter avatarFramePayPresenter) {
        presenter = avatarFramePayPresenter;
    }

    @Override
    public void onPayError(NetResult error) {
        // This code returns without any handling. Every other error goes to handleErrorAction.
        if (error.getCode() == 619) {
            return;
        }
        handleErrorAction(error);
    }

    @Override
    public void finish() {
        // A String tag on the root means the exit animation is already running, so repeated calls
        // return. Any exception, such as a missing root view, falls back to an immediate finish.
        try {
            // 播放退出动画
            if (rootView.getTag() != null && rootView.getTag() instanceof String) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(this, 2130772062);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the tag, finishes for real, and turns off the default window
                    // transition.
                    rootView.setVisibility(View.GONE);
                    rootView.setTag(null);
                    AvatarFrameHalfPayActivity.super.finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The tag is set before the animation starts, so a second finish during the animation
            // returns early.
            rootView.setTag("1");
            rootView.startAnimation(animation);
        } catch (Exception e) {
            super.finish();
        }
    }

    @Override
    public void onGiveUserSelected(String userId, String nickname, String avatar) {
        // Fills the same recipient views as showGiveUser but leaves hasGiveUser unset, so the
        // friend picker can still be opened again.
        giveUserid = userId;
        giveUsername.setVisibility(View.VISIBLE);
        giveUserHint.setVisibility(View.GONE);
        giveAvatarPlaceholder.setVisibility(View.GONE);
        giveAvatarImage.setVisibility(View.VISIBLE);
        giveUsername.setText(nickname);
        giveAvatarImage.setTag(avatar);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, avatar, giveAvatarImage, 0);
        // The main preview follows the recipient only while the give tab is active and the non-CP
        // preview exists.
        if (selectedTab == TAB_GIVE && userAvatarImage != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, avatar, userAvatarImage, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker started by openFriendPicker. Cancels, missing data or an empty
        // user id are ignored, and a valid selection goes to the presenter.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String userid = data.getStringExtra("KEY_USERID");
            if (StringUtils2.isEmpty(userid)) return;
            String nickname = data.getStringExtra("KEY_NICKNAME");
            String avatar = data.getStringExtra("KEY_AVATAR");
            presenter.setGiveUser(userid, nickname, avatar);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        applyBaseStyle = false;

        setContentView(2131492915);

        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBar(this, 2131100210, false);

        // The order matters: bindPayData, reached from initData, uses the views and the emoji
        // helper that the two earlier calls set up.
        initView();
        initFacePopup();
        initData();

        // 使用弹出动画显示
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the first layout. Clearing the tag lets a later finish
                // play the exit animation.
                rootView.setVisibility(View.VISIBLE);
                rootView.setTag(null);
                Animation animation = AnimationUtils.loadAnimation(AvatarFrameHalfPayActivity.this, 2130772063);
                rootView.startAnimation(animation);
            }
        });

        ViewHelper.getInstance().adaptView(findViewById(R.id.ll_bg));
        ViewHelper.getInstance().adaptViews(pageTitle, rightsTips, payButtonLayout, bottomTips);
    }

    @Override
    protected void onDestroy() {
        // The base onDestroy releases SVGA cache entries first. Then the presenter is detached and
        // the emoji thread started in initFacePopup is stopped.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (emojiPopup != null) {
            emojiPopup.stopThread();
        }
    }
}
