/*
 * Shows the result of a successful CP invite: both avatars, two description lines, background
 * images, an optional right button, an optional gift block and a bottom button. The data can
 * arrive serialized in the KEY_INVITE_SUCCEED_DATA intent extra; in that case it is bound at once
 * and a gift display is posted 300 ms later. Otherwise presenter.loadInviteSucceed fetches it, and
 * the answer comes back through showInviteSucceed. bindInviteResult stores the schemes for the
 * avatar, the right button and the bottom button as view tags, and onClick opens those tags
 * through ConfigResponseParser. After setup, onCreate also shows any dissolve notice saved in
 * preferences for the current user.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.cp.bean.CpPushRelieveBean;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.cp.dialog.CpDissolveNoticeDialog;
import com.obdario.cp.presenter.CpInviteSucceedView;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.view.CpGiftBaseActivity;

/**
 * 邀请成功
 */
@EventBusEnabled
public class CpInviteSucceedActivity extends CpGiftBaseActivity implements CpInviteSucceedView, View.OnClickListener {

    private ImageView         myAvatarIv;
    private ImageView         toAvatarIv;
    private TextView          descTv1;
    private TextView          descTv2;
    private TextView          rightButtonTv;
    private TextView          giftDescTv;
    private TextView          bottomButton;
    private RelativeLayout    rightButtonLayout;
    private RelativeLayout    giftLayout;
    private ImageView         giftImageIv;
    private ImageView         giftCornerIv;
    private ImageView         topBgIv;
    private ImageView         inviteBgIv;
    private ImageView         giftBgIv;
    private String            toUserId = "";
    private CpPresenter presenter;
    /**
     * Posts the delayed gift display from initData.
     */
    private final Handler giftHandler = new Handler();

    private void initData() {
        // The next lines may call presenter.loadInviteSucceed, so they rely on setPresenter having
        // been called by this point.
        new CpPresenterImpl2(this);
        final CpInviteSucceedResult result = (CpInviteSucceedResult) getIntent().getSerializableExtra(
                "KEY_INVITE_SUCCEED_DATA");
        // Config string handed to the presenter when no ready result was supplied.
        String intent  = getIntent().getStringExtra("KEY_INTENT_CFG");
        if (result == null) {
            presenter.loadInviteSucceed(intent);
        } else {
            // The gift is shown 300 ms after binding, and only when gift_info exists with a
            // non-empty image URL.
            giftHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (result.getData() != null && result.getData().getGift_info() != null
                        && StringUtils2.isNotEmpty(result.getData().getGift_info().getImage())) {
                        Intent giftIntent = new Intent();
                        giftIntent.putExtra("gift_image_url", result.getData().getGift_info().getImage());
                        // The gift count comes from the result itself, and type 1 is passed along
                        // with the image URL to the inherited showGiftFromIntent.
                        giftIntent.putExtra("gift_number", result.getGift_num());
                        giftIntent.putExtra("type", 1);
                        showGiftFromIntent(giftIntent);
                    }
                }
            }, 300);
            // Binding runs immediately, before the delayed gift runnable fires.
            bindInviteResult(result);
        }
    }

    private void initView() {
        myAvatarIv = findViewById(R.id.my_avatar_iv);
        toAvatarIv = findViewById(R.id.user_avatar_iv);
        descTv1 = findViewById(R.id.invit_desc_tv);
        descTv2 = findViewById(R.id.desc_2_tv);
        topBgIv = findViewById(R.id.top_bg_iv);
        inviteBgIv = findViewById(R.id.invite_bg);
        bottomButton = findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);
        giftLayout = findViewById(R.id.gift_layout);
        giftImageIv = findViewById(R.id.gift_image_iv);
        giftDescTv = findViewById(R.id.gift_desc);
        giftCornerIv = findViewById(R.id.akp_gift_corner_iv);
        giftBgIv = findViewById(R.id.akp_gift_bg_iv);
        rightButtonLayout = findViewById(R.id.right_button_layout);
        rightButtonLayout.setOnClickListener(this);
        rightButtonTv = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_right);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        toAvatarIv.setOnClickListener(this);
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    private void loadRelieveData() {
        // The key ends with the current user id, so each account has its own saved dissolve
        // notice.
        String relieveData = PreferenceManager2.getInstance().getString("common_KEY_CP_RELIEVE_DATA_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(relieveData)) {
            // No dialog appears when the saved string is empty or parses to null.
            CpPushRelieveBean cpPushRelieveBean = new GsonParser().parse(relieveData, CpPushRelieveBean.class);
            if (cpPushRelieveBean != null) {
                CpDissolveNoticeDialog dialog = new CpDissolveNoticeDialog(this);
                dialog.setPushBean(cpPushRelieveBean);
                dialog.setSendEventOnConfirm(false);
                dialog.showDialog();
            }
        }
    }

    private void bindInviteResult(CpInviteSucceedResult result) {
        // Does nothing for a null result or null data; each part below is bound only when present,
        // so missing fields leave the layout as it was.
        if (result != null && result.getData() != null) {
            CpInviteSucceedResult.DataBean data = result.getData();
            if (data.getMy_user() != null) {
                CpInviteSucceedResult.UserBean myUserBean = data.getMy_user();
                RensaVioImageLoader.getInstance().loadImage(this, myUserBean.getAvatar(), myAvatarIv);
            }
            if (data.getTo_user() != null) {
                CpInviteSucceedResult.UserBean toUserInfo = data.getTo_user();
                toUserId = toUserInfo.getUserid();
                RensaVioImageLoader.getInstance().loadImage(this, toUserInfo.getAvatar(), toAvatarIv);
                // The avatar tag holds the scheme that onClick opens when the avatar is tapped.
                toAvatarIv.setTag(toUserInfo.getTag());
            }
            descTv1.setText(data.getInvite_desc());
            descTv2.setText(data.getInvite_desc_2());
            // Backgrounds load only for non-empty URLs; an empty URL leaves the current image
            // untouched.
            if (StringUtils2.isNotEmpty(data.getBg_2())) {
                RensaVioImageLoader.getInstance().loadImageWithPlaceholder(this, data.getBg_2(), topBgIv, 0);
            }
            if (StringUtils2.isNotEmpty(data.getInvite_bg())) {
                RensaVioImageLoader.getInstance().loadImageWithPlaceholder(this, data.getInvite_bg(), inviteBgIv, 0);
            }
            // The right button is hidden entirely when absent; otherwise its tag holds the scheme
            // opened on click.
            if (data.getRight_button() != null) {
                rightButtonLayout.setVisibility(View.VISIBLE);
                CpInviteSucceedResult.ButtonBean rightBtn = data.getRight_button();
                rightButtonTv.setText(rightBtn.getText());
                rightButtonLayout.setTag(rightBtn.getTag());
            } else {
                rightButtonLayout.setVisibility(View.GONE);
            }
            // Without bottom_desc the bottom button gets no tag, and onClick then ignores taps on
            // it.
            if (data.getBottom_desc() != null) {
                CpInviteSucceedResult.ButtonBean bottomBtn = data.getBottom_desc();
                bottomButton.setText(bottomBtn.getText());
                bottomButton.setTag(bottomBtn.getTag());
            }
            // The gift layout, the corner mark and the gift background are shown or hidden
            // together.
            if (data.getGift_info() != null) {
                giftLayout.setVisibility(View.VISIBLE);
                giftCornerIv.setVisibility(View.VISIBLE);
                giftBgIv.setVisibility(View.VISIBLE);
                CpInviteSucceedResult.GiftInfoBean giftInfoBean = data.getGift_info();
                RensaVioImageLoader.getInstance().loadImage(this, giftInfoBean.getImage(), giftImageIv);
                giftDescTv.setText(giftInfoBean.getDesc());
                RensaVioImageLoader.getInstance().loadImageWithPlaceholder(this, giftInfoBean.getCorner_mark(), giftCornerIv, 0);
                RensaVioImageLoader.getInstance().loadImageWithPlaceholder(this, data.getGift_bg(), giftBgIv, 0);
            } else {
                giftLayout.setVisibility(View.GONE);
                giftCornerIv.setVisibility(View.GONE);
                giftBgIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showInviteSucceed(CpInviteSucceedResult result) {
        // Presenter callback for loadInviteSucceed; it shares the binding path used for the intent
        // data.
        bindInviteResult(result);
    }

    @Override
    public void onRequestError(NetResult error) {
        // Error handling is delegated to the inherited handleErrorAction.
        handleErrorAction(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                // A tap first asks for confirmation; the tagged scheme opens, and the dialog is
                // dismissed, only when the dialog reports the cancel pick.
                if (v.getTag() instanceof String) {
                    String          data     = (String) v.getTag();
                    CustomObdarioDialogs cancelDialog = new CustomObdarioDialogs(this);
                    cancelDialog.setPlainMessage("确定要取消此CP邀请吗？");
                    cancelDialog.setButtonTexts("我再想想", "确认取消", null);
                    cancelDialog.setButtons(DialogEnum.DialogType.ok_cancel, (pick, dialog, option, editText) -> {
                        if (DialogEnum.DialogPick.cancel.equals(pick)) {
                            ConfigResponseParser.openScheme(data, this);
                            cancelDialog.dismiss();
                        }
                    });
                    cancelDialog.show();
                }
                break;
            case R.id.user_avatar_iv:
            case R.id.right_button_layout:
                // The avatar and the right button open their scheme directly; a missing or
                // non-String tag does nothing.
                if (v.getTag() instanceof String) {
                    String data = (String) v.getTag();
                    ConfigResponseParser.openScheme(data, this);
                }
                break;
            case R.id.title_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492970);
        // Set before initData, which shows the gift itself through showGiftFromIntent when the
        // intent carries a result.
        handleLaunchGift = false;
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        ActivityHelper.StatusBarUtils.setBarHeight(findViewById(R.id.blank_bar));
        initView();
        initData();
        // Cleared right before this screen shows the saved dissolve notice itself in
        // loadRelieveData.
        handleRelieveNotice = false;
        loadRelieveData();
    }

    @Override
    protected void onDestroy() {
        // Pending gift runnables are removed before super.onDestroy so that none runs on a
        // destroyed activity.
        giftHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter once the screen is destroyed.
            presenter.release();
        }
    }
}
