/*
 * Shows the avatar frame purchase page and sends the purchase through the presenter. Page data
 * comes from a serialized intent extra or, if that is missing, from presenter.loadPageData.
 * bindPayData then fills the views and calls refreshTabs. selectedTab controls which panels are
 * shown, which renew settings apply and which recipient is used. Tab 1 sends no recipient id. Tab
 * 2 uses a friend picked in FriendsActivity or preset by the server. Tab 3 is the couple layout,
 * whose partner comes from number_info. The pay button checks the selected row, the recipient and
 * the balance, then may show a confirm dialog before submitPay. onPayResult posts events, may send
 * a chat message and closes the page.
 */
package com.obdario.avatarframe.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.avatarframe.adapter.AvatarFramePayListAdapter;
import com.obdario.avatarframe.bean.AvatarFramePayListBean;
import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.frame.presenter.AvatarFramePresenter;
import com.obdario.frame.presenter.AvatarFramePresenterImpl;
import com.obdario.frame.presenter.AvatarFrameView;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.view.activity.FriendsActivity;

import java.util.ArrayList;

/**
 * 头像框购买页
 */

public class AvatarFramePayActivity extends AvatarFrameBaseActivity implements AvatarFrameView {

    private CommonTitleView                    titleView;
    /**
     * Server page data; null until it is loaded. While it is null, the pay and rights-tips
     * handlers do nothing.
     */
    private AvatarFramePayResult.DataBean      payData;
    /**
     * Assigned only in setPresenter. initData and onActivityResult call it without a null check,
     * so setPresenter must have run before them.
     */
    private AvatarFramePresenter               presenter;
    private FaceGifHelper                      faceDialog;
    private AvatarFramePayListAdapter payListAdapter;
    /**
     * Recipient id for tabs 2 and 3. Empty means no recipient is chosen, and checkPayAllowed then
     * blocks payment.
     */
    private String                      giveUserId2         = "";
    private RensaVioEmojiTextView         bottomTipsText, rightsTipsText;
    private View                        contentView, leftTabContainer, tabBackgroundView, secondaryPanel,
            emptyPanel, primaryPanel, giveModePanel, inviteView;
    private TextView                leftTitleText, rightTitleText, frameNameTitleText, frameNameText,
            giveFrameTitleText, giveFrameNameText, giveUsernameTitleText,
            listTitleText, giveNicknameText, giveHintText, renewTitleText,cpFrameDescText;
    private ImageView                  frameTypeIcon, giveFrameTypeIcon, giveAvatarIv, userAvatarIv, renewCheckImg, giveEmptyIcon;
    private TextView                   payButton;
    private View                       renewToggleView, noteView;
    /**
     * Current mode: 1 is the left tab, 2 the right tab, and 3 the couple style that only
     * bindPayData sets. It decides the recipient id, the renew bean and the panel layout.
     */
    private int                        selectedTab         = 1;
    /**
     * False only when show_tab is "0"; refreshTabs then hides the tab row and shows the empty
     * panel instead.
     */
    private boolean                    showTabs            = true;
    /**
     * Set by showGiveUser when the recipient comes from page data. Once it is true,
     * openFriendPicker returns at once, so that recipient cannot be replaced.
     */
    private boolean                    hasGiveTarget       = false;
    /**
     * Renew state of the mode on screen. It is package-private so that PayDialogCallback can clear
     * it.
     */
    boolean                            renewChecked        = false;
    /**
     * Saved renew choice for tabs 1 and 3, which share the renew bean; giveRenewCheckedLocal holds
     * the choice for tab 2. refreshTabs copies the matching one into renewChecked.
     */
    private boolean                    renewCheckedLocal;
    private boolean                    giveRenewCheckedLocal;
    /**
     * Original confirm text, still holding {gold} and {day}. It is kept apart because the pay
     * handler overwrites the popup's own content on every click.
     */
    private String                     payPopupContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_avatar_frame_pay);
        StatusBarUtils.setStatusBarColor(this, R.color.bg_3a3a3c, true);
        // initView and initFaceDialog must run before initData, because bindPayData may run
        // straight away and uses the views and faceDialog.
        initView();
        initFaceDialog();
        initData();
    }

    private void initData() {
        // The presenter field is filled only through setPresenter, so the load below depends on
        // that callback having run.
        new AvatarFramePresenterImpl(this);
        // 优先使用页面传入的数据
        AvatarFramePayResult preloadedData = (AvatarFramePayResult) getIntent()
                .getSerializableExtra("key_avatar_frame_pay_page_data");
        // A preloaded result with null data still falls back to a network load; that answer
        // arrives in onPageDataLoaded.
        if (preloadedData != null && preloadedData.getData() != null) {
            payData = preloadedData.getData();
            bindPayData();
        } else {
            presenter.loadPageData(params);
        }
    }

    private void initView() {

        titleView = (CommonTitleView) findViewById(R.id.titleView);

        // An optional title= parameter sets the title, shown until bindPayData replaces it with
        // page_title. It is removed from params so the later load and payment requests are sent
        // without it.
        String title = ConfigResponseParser.getParamPrefixValue(params, "title=");
        if (StringUtils2.isNotEmpty(title)) {
            params = ConfigResponseParser.removeQueryParam(params, "title=");
            titleView.getTv_title().setText(title);
        }

        titleView.getRel_commontitleView().setBackgroundColor(ContextCompat.getColor(this, R.color.bg_3a3a3c));

        bottomTipsText = findViewById(R.id.bottom_tips_text);
        contentView = findViewById(R.id.content_container);
        leftTabContainer = findViewById(R.id.pay_tab_container);
        tabBackgroundView = findViewById(R.id.tab_background_view);
        giveModePanel = findViewById(R.id.give_mode_panel);
        emptyPanel = findViewById(R.id.empty_panel);
        primaryPanel = findViewById(R.id.primary_panel);
        secondaryPanel = findViewById(R.id.secondary_panel);
        inviteView = findViewById(R.id.cp_invite_text);
        leftTitleText = findViewById(R.id.pay_left_title_text);
        rightTitleText = findViewById(R.id.pay_right_title_text);
        frameNameTitleText = findViewById(R.id.frame_name_title_text);
        frameNameText = findViewById(R.id.frame_name_text);
        frameTypeIcon = findViewById(R.id.frame_type_icon);
        giveFrameTitleText = findViewById(R.id.give_frame_title_text);
        giveFrameNameText = findViewById(R.id.give_frame_name_text);
        giveFrameTypeIcon = findViewById(R.id.give_frame_type_icon);
        listTitleText = findViewById(R.id.list_title_text);
        giveNicknameText = findViewById(R.id.give_nickname_text);
        giveUsernameTitleText = findViewById(R.id.give_username_title_text);
        giveHintText = findViewById(R.id.give_hint_text);
        giveAvatarIv = findViewById(R.id.give_avatar_iv);
        giveEmptyIcon = findViewById(R.id.give_empty_icon);
        listTitleText = findViewById(R.id.list_title_text);
        renewToggleView = findViewById(R.id.renew_toggle_text);
        renewCheckImg = findViewById(R.id.renew_check_img);
        renewTitleText = findViewById(R.id.renew_title_text);
        noteView = findViewById(R.id.pay_extra_tip_text);

        cpFrameDescText = findViewById(R.id.cp_frame_desc_text);

        // Switching tabs only changes selectedTab and redraws. The picked recipient and the
        // selected row stay as they are.
        leftTitleText.setOnClickListener(v -> {
            selectedTab = 1;
            refreshTabs();
        });
        rightTitleText.setOnClickListener(v -> {
            selectedTab = 2;
            refreshTabs();
        });
        inviteView.setOnClickListener(v -> openFriendPicker());
        // Turning renew on takes effect at once. Turning it off first shows the active mode's
        // renew_popup if there is one, and PayDialogCallback switches renew off only when its
        // confirm button is pressed.
        renewToggleView.setOnClickListener(v -> {
            if (!renewChecked) {
                // 打开续期
                renewChecked = true;
                // Stores the new state under the current mode, so refreshTabs can restore it after
                // a tab switch.
                saveRenewChecked();
                updateRenewCheck();
            } else {
                // 关闭续期— 弹提示
                if (payData != null) {
                    AvatarFramePayResult.RenewBean activeRenew =
                            selectedTab == 2 ? payData.getGive_renew() : payData.getRenew();
                    if (activeRenew != null && activeRenew.getRenew_popup() != null) {
                        DialogButtonHandler buttonHandler = new DialogButtonHandler();
                        buttonHandler.setCallback(new PayDialogCallback(this));
                        buttonHandler.handleDialogButton(this, 5, "", activeRenew.getRenew_popup());
                        return;
                    }
                }
                // With no popup, or no page data yet, renew is switched off directly.
                renewChecked = false;
                saveRenewChecked();
                updateRenewCheck();
            }
        });

        RecyclerView payRecylerView = findViewById(R.id.payrecylerview);
        payListAdapter = new AvatarFramePayListAdapter(R.layout.item_list_purchase_time, new ArrayList<>());
        // 点击仅切换选中态
        payListAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < payListAdapter.getData().size(); i++) {
                payListAdapter.getData().get(i).setIs_default(i == position ? "1" : "0");
            }
            adapter.notifyDataSetChanged();
        });
        payRecylerView.setNestedScrollingEnabled(false);
        payRecylerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 11dp spacing between items.
        payRecylerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(ApplicationBase.instance, 11), false, false));
        payRecylerView.setAdapter(payListAdapter);

        payButton = findViewById(R.id.buy_btn_text);
        rightsTipsText = findViewById(R.id.bottom_action_tips_text);
        payButton.setOnClickListener(v -> {
            if (payData == null) return;

            // 查找选中项
            AvatarFramePayListBean bean = null;
            // The first row flagged "1" is used, so the server's default flags count as a
            // selection before any tap.
            for (AvatarFramePayListBean li : payListAdapter.getData()) {
                if ("1".equals(li.getIs_default())) {
                    bean = li;
                    break;
                }
            }
            if (bean == null) {
                ToastUtils.show("请选择购买时长");
                return;
            }

            // 赠送模式未选择赠送人 → 阻止
            if (!checkPayAllowed()) return;

            final AvatarFramePayListBean selectedBean = bean;

            // 余额检查
            int price = StringUtil2.parseIntOrZero(selectedBean.getGold());
            int userGold = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", ""));
            if (price > 0 && userGold < price) {
                CommonUtils.showCommonDialog(this);
                return;
            }

            // 二次确认弹窗
            if (payData.getPay_popup() != null && StringUtils2.isNotEmpty(payPopupContent)) {
                String content = payPopupContent
                        .replaceAll("\\{gold\\}", selectedBean.getGold())
                        .replaceAll("\\{day\\}", selectedBean.getDay());
                payData.getPay_popup().setContent(content);

                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                // The row is fixed in the callback, so tapping another row while the dialog is
                // open does not change what is bought.
                buttonHandler.setCallback(new PayPopupConfirmCallback(this, selectedBean));
                buttonHandler.handleDialogButton(this, 5, "", payData.getPay_popup());
                return;
            }

            // 无弹窗直接购买
            submitPay(selectedBean);
        });
        // 权益说明点击
        rightsTipsText.setOnClickListener(v -> {
            if (payData != null && payData.getPay_rights_tips_tag() != null) {
                ConfigResponseParser.openScene(payData.getPay_rights_tips_tag(), this);
            }
        });
    }

    @Override
    public void onPageDataLoaded(AvatarFramePayResult result) {
        // A null result or null data is ignored with no message, and the views keep their current
        // state.
        if (result == null || result.getData() == null) return;
        payData = result.getData();
        bindPayData();
    }

    /** 赠送模式下未选择赠送人时阻止支付 */
    private boolean checkPayAllowed() {
        // Tabs 2 and 3 need a recipient id. The toast text is the server's give_tips, shown only
        // when page data exists.
        if ((selectedTab == 2 || selectedTab == 3) && StringUtils2.isEmpty(giveUserId2)) {
            if (payData != null) ToastUtils.show(payData.getGive_tips());
            return false;
        }
        return true;
    }

    /** 向服务器提交购买请求 */
    void submitPay(AvatarFramePayListBean bean) {
        if (presenter == null) return;
        // Tab 1 always sends an empty recipient id.
        String userId = (selectedTab == 2 || selectedTab == 3) ? giveUserId2 : "";
        // 续期开关不可见时不续期
        if (renewToggleView.getVisibility() != View.VISIBLE) {
            renewChecked = false;
        }
        presenter.submitPayment(bean.getDay(), userId,
                renewChecked ? "1" : "0",
                renewToggleView.getVisibility() == View.VISIBLE ? "1" : "0",
                params);
    }

    @Override
    public void onPayResult(com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult payPayData) {
        if (payPayData == null) return;

        // Both event codes are posted before the result content is checked, so they go out for
        // every non-null result.
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_020"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));

        if (StringUtils2.isNotEmpty(payPayData.content)) {
            ToastUtils.show(payPayData.content);
        }
        if (payPayData.getData() != null) {
            com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult.DataBean data = payPayData.getData();
            // The chat message is sent only when message, userExt and avatar_frame are all
            // present.
            if (data.getMessage() != null && data.getMessage().getUserExt() != null
                    && data.getMessage().getUserExt().getAvatar_frame() != null) {
                com.obdario.chat.manager.ChatModuleManager.getInstance().sendAvatarFrameMessage(data.getMessage_to(),
                        data.getMessage().getUserExt().getAvatar_frame().getShow_text(),
                        data.getMessage().getMsgid(),
                        data.getMessage().getUserExt().getAvatar_frame());
            }
            // 跳转
            if (StringUtils2.isNotEmpty(data.getTag())) {
                ConfigResponseParser.openScene(data.getTag(), this);
            }
        }
        // The page closes after every non-null result, even when its data part is missing.
        finish();
    }

    private void initFaceDialog() {
        faceDialog = new FaceGifHelper(this);
        faceDialog.setAnimated(false);
        faceDialog.setEnabled(true);
        // The worker thread started here is stopped in onDestroy.
        faceDialog.startThread();
    }


    /**
     * Resets selectedTab from default_select_tab: "1" picks tab 2 and anything else tab 1. Couple
     * style then moves it to 3, so the server's choice replaces any earlier tab.
     */
    private void bindPayData() {
        if (payData == null) return;

        contentView.setVisibility(View.VISIBLE);
        // Replaces the rows together with their is_default flags, which become the starting
        // selection.
        payListAdapter.setNewData(payData.getPay_list());
        titleView.getTv_title().setText(payData.getPage_title());
        leftTitleText.setText(payData.getLeft_title());
        rightTitleText.setText(payData.getRight_title());

        showTabs = !"0".equals(payData.getShow_tab());
        selectedTab = 1;
        if ("1".equals(payData.getDefault_select_tab())) selectedTab = 2;

        // 读取续期默认勾选状态
        AvatarFramePayResult.RenewBean giveRenewBean = payData.getGive_renew();
        // A cached default is overwritten only when its renew bean is present. default_check "1"
        // means the box starts checked.
        if (giveRenewBean != null) giveRenewCheckedLocal = "1".equals(giveRenewBean.getDefault_check());
        AvatarFramePayResult.RenewBean giveRenewBean2 = payData.getRenew();
        if (giveRenewBean2 != null) renewCheckedLocal = "1".equals(giveRenewBean2.getDefault_check());

        AvatarFramePayResult.NumberInfoBean numberInfoBean = payData.getNumber_info();
        if (numberInfoBean != null) {
            frameNameTitleText.setText(numberInfoBean.getAvatar_frame_name_title());
            frameNameText.setText(numberInfoBean.getAvatar_frame_name());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, numberInfoBean.getAvatar_frame_type_icon(), frameTypeIcon, 0);
            giveUsernameTitleText.setText(numberInfoBean.getGive_username_title());
            giveFrameTitleText.setText(numberInfoBean.getGive_avatar_frame_name_title());
            giveFrameNameText.setText(numberInfoBean.getGive_avatar_frame_name());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, numberInfoBean.getGive_avatar_frame_type_icon(), giveFrameTypeIcon, 0);

            // 情侣版头像框样式（cp_style=1）
            if ("1".equals(payData.getCp_style())) {
                selectedTab = 3;
                View cpPanelView = findViewById(R.id.cp_panel_view);
                cpPanelView.setVisibility(View.VISIBLE);

                ImageView cpAvatarIconImg = findViewById(R.id.cp_avatar_icon_img);
                ImageView cpAvatarFrameImg = findViewById(R.id.cp_avatar_frame_img);
                ImageView giveAvatarIconImg = findViewById(R.id.give_avatar_icon_img);
                ImageView giveAvatarFrameImg = findViewById(R.id.give_avatar_frame_img);
                RensaVioSVGAImageView giveAvatarFrameImageView = findViewById(R.id.cp_avatar_frame_view);
                RensaVioSVGAImageView cpAvatarFrameImageView = findViewById(R.id.ll_avatar_frame_view);
                giveAvatarFrameImageView.setInterceptDetachedFromWindow(true);
                cpAvatarFrameImageView.setInterceptDetachedFromWindow(true);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, payData.getAvatar_frame_image(), cpAvatarFrameImg, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ApplicationBase.getUserInfo().getAvatar(), cpAvatarIconImg, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, payData.getCp_avatar_frame_image(), giveAvatarFrameImg, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, numberInfoBean.getCp_avatar(), giveAvatarIconImg, 0);
                AvatarFrameManager.getInstance().loadFrameImage(payData.getAvatar_frame_image_dynamic(), cpAvatarFrameImageView, cpAvatarFrameImg);
                AvatarFrameManager.getInstance().loadFrameImage(payData.getCp_avatar_frame_image_dynamic(), giveAvatarFrameImageView, giveAvatarFrameImg);
                cpFrameDescText.setText(numberInfoBean.getCp_avatar_frame_desc());
                // The partner becomes the locked recipient, so the friend picker will not open.
                showGiveUser(numberInfoBean.getCp_userid(), numberInfoBean.getCp_nickname(), numberInfoBean.getCp_avatar());
            } else {
                // 非 cp 版：头像区显示当前用户头像框
                View badge = findViewById(R.id.put_on_the_badge_user_info_layout);
                badge.setVisibility(View.VISIBLE);
                ImageView frameIconImg = findViewById(com.luck.picture.lib.R.id.avatar_frame_iv);
                ImageView iconImg = findViewById(com.luck.picture.lib.R.id.user_avatar_iv);
                RensaVioSVGAImageView imageView = findViewById(com.luck.picture.lib.R.id.avatar_frame_image);
                imageView.setInterceptDetachedFromWindow(true);
                userAvatarIv = iconImg;
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, payData.getAvatar_frame_image(), frameIconImg, 0);
                AvatarFrameManager.getInstance().loadFrameImage(payData.getAvatar_frame_image_dynamic(), imageView, frameIconImg);

                // 有赠送人时自动填充赠送人
                if (StringUtils2.isNotEmpty(payData.getGive_user_nickname())) {
                    if (StringUtils2.isNotEmpty(payData.getGive_userid())) {
                        showGiveUser(payData.getGive_userid(), payData.getGive_user_nickname(), payData.getGive_user_avatar());
                    } else if (StringUtils2.isNotEmpty(giveUserId)) {
                        showGiveUser(giveUserId, payData.getGive_user_nickname(), payData.getGive_user_avatar());
                    }
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, payData.getGive_user_avatar(), iconImg, 0);
                } else {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ApplicationBase.getUserInfo().getAvatar(), iconImg, 0);
                }
            }
            refreshTabs();
        }

        listTitleText.setText(payData.getList_title());
        payButton.setText(payData.getPay_button());
        faceDialog.showFace(bottomTipsText, payData.getPay_bottom_tips());

        // The rights line is hidden when the text is empty, which also leaves its click handler
        // out of reach.
        if (StringUtils2.isNotEmpty(payData.getPay_rights_tips())) {
            rightsTipsText.setVisibility(View.VISIBLE);
            rightsTipsText.setText(payData.getPay_rights_tips());
        } else {
            rightsTipsText.setVisibility(View.GONE);
        }

        // 提前缓存二次确认弹窗文案模板
        if (payData.getPay_popup() != null) payPopupContent = payData.getPay_popup().getContent();
    }

    /**
     * Shows the recipient's nickname and avatar in place of the empty hint. The avatar URL is
     * stored as the view tag so refreshTabs can reuse it. Unlike onGiveUserSelected, this locks
     * the recipient through hasGiveTarget.
     */
    private void showGiveUser(String userId, String nickname, String avatar) {
        giveUserId2 = userId;
        hasGiveTarget = true;
        giveNicknameText.setVisibility(View.VISIBLE);
        giveHintText.setVisibility(View.GONE);
        giveEmptyIcon.setVisibility(View.GONE);
        giveAvatarIv.setVisibility(View.VISIBLE);
        giveNicknameText.setText(nickname);
        giveAvatarIv.setTag(avatar);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, avatar, giveAvatarIv, 0);
    }

    private void openFriendPicker() {
        if (hasGiveTarget) return;
        Intent intent = new Intent(this, FriendsActivity.class);
        intent.putExtra("FRIEND_MODE", 2);
        // Request code 1000 is the one onActivityResult checks for.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null intent or an empty id is ignored. Otherwise the id, nickname
        // and avatar extras go to the presenter rather than straight to the views.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) return;
            String userId = data.getStringExtra("KEY_USERID");
            if (StringUtils2.isEmpty(userId)) return;
            presenter.onFriendPicked(userId, data.getStringExtra("KEY_NICKNAME"),
                    data.getStringExtra("KEY_AVATAR"));
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // Result code 619 is dropped without the base error handling; every other code goes to
        // handleErrorAction.
        if (netResult.getCode() == 619) return;
        handleErrorAction(netResult);
    }

    @Override
    public void onGiveUserSelected(String userId, String nickname, String avatar) {
        giveUserId2 = userId;
        giveNicknameText.setVisibility(View.VISIBLE);
        giveHintText.setVisibility(View.GONE);
        giveEmptyIcon.setVisibility(View.GONE);
        giveAvatarIv.setVisibility(View.VISIBLE);
        giveNicknameText.setText(nickname);
        giveAvatarIv.setTag(avatar);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, avatar, giveAvatarIv, 0);
        if (selectedTab == 2 && userAvatarIv != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, avatar, userAvatarIv, 0);
        }
    }

    @Override
    public void setPresenter(AvatarFramePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Applies selectedTab to visibility, tab styling and renew state. Each branch copies its
     * mode's cached flag into renewChecked, so switching tabs restores each mode's own choice. If
     * payData is null, the renew toggle is left unchanged.
     */
    private void refreshTabs() {
        switch (selectedTab) {
            case 1:
                leftTabContainer.setVisibility(View.VISIBLE);
                inviteView.setVisibility(View.GONE);
                cpFrameDescText.setVisibility(View.GONE);
                primaryPanel.setVisibility(View.VISIBLE);
                secondaryPanel.setVisibility(View.GONE);

                highlightTab(leftTitleText, rightTitleText);
                if (!showTabs) {
                    setPanelState(false, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.shape_ffffff_1f_rect_17);
                } else {
                    setPanelState(true, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.shape_3a3a3c_1f_rect_17);
                }

                // Tab 1 shows the current user's avatar even after a recipient has been picked.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ApplicationBase.getUserInfo().getAvatar(), userAvatarIv, 0);
                if (payData != null) {
                    AvatarFramePayResult.RenewBean activeRenew1 = payData.getRenew();
                    if (activeRenew1 != null && "1".equals(activeRenew1.getIs_show())) {
                        renewToggleView.setVisibility(View.VISIBLE);
                        renewTitleText.setText(activeRenew1.getTitle());
                        renewChecked = renewCheckedLocal;
                        updateRenewCheck();
                    } else {
                        renewToggleView.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                inviteView.setVisibility(View.VISIBLE);
                highlightTab(rightTitleText, leftTitleText);
                giveModePanel.setVisibility(View.VISIBLE);
                primaryPanel.setVisibility(View.GONE);
                secondaryPanel.setVisibility(View.VISIBLE);
                cpFrameDescText.setVisibility(View.GONE);
                if (!showTabs) {
                    setPanelState(false, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.shape_ffffff_1f_rect_17);
                } else {
                    setPanelState(true, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.shape_3a3a3c_1f_rect_18);
                }
                // 恢复已选择的赠送人头像
                if (giveAvatarIv.getTag() instanceof String) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, giveAvatarIv.getTag(), userAvatarIv, 0);
                }
                if (payData != null) {
                    AvatarFramePayResult.RenewBean giveRenew = payData.getGive_renew();
                    if (giveRenew != null && "1".equals(giveRenew.getIs_show())) {
                        renewToggleView.setVisibility(View.VISIBLE);
                        renewTitleText.setText(giveRenew.getTitle());
                        renewChecked = giveRenewCheckedLocal;
                        updateRenewCheck();
                    } else {
                        renewToggleView.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                inviteView.setVisibility(View.VISIBLE);
                // The couple description is shown only when bindPayData put text into it.
                if (StringUtils2.isNotEmpty(cpFrameDescText.getText().toString())) {
                    cpFrameDescText.setVisibility(View.VISIBLE);
                } else {
                    cpFrameDescText.setVisibility(View.GONE);
                }
                primaryPanel.setVisibility(View.VISIBLE);
                secondaryPanel.setVisibility(View.GONE);
                tabBackgroundView.setBackgroundResource(R.drawable.shape_2a263c_1f_rect_18);

                // Couple style hides the tab row and shows the empty panel, but keeps the note
                // hidden.
                setPanelState(false,true);
                if (payData != null) {
                    AvatarFramePayResult.RenewBean activeRenew = payData.getRenew();
                    if (activeRenew != null && "1".equals(activeRenew.getIs_show())) {
                        renewToggleView.setVisibility(View.VISIBLE);
                        renewTitleText.setText(activeRenew.getTitle());
                        renewChecked = renewCheckedLocal;
                        updateRenewCheck();
                    } else {
                        renewToggleView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    void updateRenewCheck() {
        renewCheckImg.setImageResource(renewChecked
                ? R.drawable.point_selected
                : R.drawable.point_unselected);
    }

    /**
     * The tab row and the gift panel share one flag, and the empty panel takes the opposite. The
     * note shows only when the tabs are hidden outside couple style. Example: (false, false) shows
     * the empty panel and the note; (false, true) shows only the empty panel.
     */
    private void setPanelState(boolean tabVisible, boolean isCpStyle) {
        leftTabContainer.setVisibility(tabVisible ? View.VISIBLE : View.GONE);
        giveModePanel.setVisibility(tabVisible ? View.VISIBLE : View.GONE);
        emptyPanel.setVisibility(tabVisible ? View.GONE : View.VISIBLE);

        if (!isCpStyle) {
            if (tabVisible) {
                noteView.setVisibility(View.GONE);
            } else {
                noteView.setVisibility(View.VISIBLE);
            }
        } else {
            noteView.setVisibility(View.GONE);
        }
    }

    private void highlightTab(TextView activeTabView, TextView inactiveTabView) {
        // The active tab is 16dp bold and the other 14dp normal.
        activeTabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        activeTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        inactiveTabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inactiveTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /** 切续期/赠送续期分支时，把当前模式下的选中状态落到对应缓存 */
    void saveRenewChecked() {
        if (selectedTab == 2) {
            giveRenewCheckedLocal = renewChecked;
        } else {
            renewCheckedLocal = renewChecked;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null-checked because onDestroy can run before they are set.
        if (presenter != null) presenter.detach();
        if (faceDialog != null) faceDialog.stopThread();
    }
}
