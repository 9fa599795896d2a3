/*
 * Shows a bottom sheet, with no dim behind it, for the right-hand room of a PK, where the user can
 * ask to restart it or close it. A caller fills it through bindPkData with the PK data and an
 * optional bean that carries the button, title and bottom texts and a close popup. Pressing
 * restart sends the right room's compere user id and room id to the PkCallback presenter and greys
 * the button. An EventBus event later restores the button or dismisses the dialog. EventBus
 * registration happens in show and is undone in dismiss, so the two calls must stay paired.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomPkData;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.presenter.CommonTagCallback;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.streaming.entity.LiveAgainPkBean;
import com.obdario.me.model.bean.CommonTagBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation is what show and dismiss check before touching EventBus; without it, no events
 * are received at all.
 */
@EventBusEnabled
public class AudioRoomInvitePkReStartBottomDialog extends BaseDialog implements CommonTagCallback {

    private TextView           titleText;
    private TextView           statusText;
    private TextView           restartButton;
    private TextView           bottomText;
    private TextView           roomName;
    private ImageView          roomCover;

    /**
     * Both values are kept from the last bindPkData call: onClick reads the right room from
     * pkData, and showClosePopup reads the popup from liveAgainBean.
     */
    private AudioRoomPkData    pkData;
    private LiveAgainPkBean    liveAgainBean;

    /**
     * Set only through setPresenter; while it is null, restart clicks send nothing and dismiss has
     * nothing to clear.
     */
    private PkCallback              presenter;

    public AudioRoomInvitePkReStartBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.pk_again_dialog_show);
        }
        // The view is inflated without a parent and then given full width and wrapped height;
        // setLayout(-1, -2) applies the same MATCH_PARENT and WRAP_CONTENT sizes to the window.
        contentView = LayoutInflater.from(context).inflate(R.layout.audioroom_invite_pk_restart_dialog, null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(-1, -2);
            window.setDimAmount(0);
        }
        initViews();

        // The presenter is built with this dialog as its CommonTagCallback; the constructor keeps
        // no reference to it, so the field is filled only when setPresenter is called.
        new PkPresenterImpl(this);
    }

    private void initViews() {
        roomCover = contentView.findViewById(R.id.iv_avatar);
        titleText = contentView.findViewById(R.id.tv_title);
        roomName = contentView.findViewById(R.id.tv_name);
        statusText = contentView.findViewById(R.id.tv_invite_status);
        restartButton = contentView.findViewById(R.id.tv_restart);
        bottomText = contentView.findViewById(R.id.tv_bottom);

        // Default texts, shown until bindPkData supplies a button text.
        statusText.setText("进行中");
        restartButton.setText("重新开始");

        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        restartButton.setOnClickListener(this);
    }

    /**
     * Builds a confirmation dialog from the close_popup entry, and shows nothing when there is no
     * bean or no popup. Button index 1 is the ok button and index 0 the cancel button. For either
     * button, a tag_confirm tag stops the PK and dismisses this dialog, a close tag does nothing
     * further here, and any other tag is opened as a link before this dialog is dismissed.
     */
    private void showClosePopup() {
        if (liveAgainBean == null || liveAgainBean.getClose_popup() == null) {
            return;
        }
        DialogButton close_popup = liveAgainBean.getClose_popup();
        CustomObdarioDialogs builder = new CustomObdarioDialogs(context);
        builder.setTitle("温馨提示");
        builder.setPlainMessage(StringUtils2.nullToEmpty(close_popup.getContent()));
        // The index-1 text is passed first and the index-0 text second, matching the ok and cancel
        // branches below.
        builder.setButtonTexts(close_popup.getButton().get(1).getText(), close_popup.getButton().get(0).getText(), null);
        builder.setButtons(DialogType.ok_cancel, (pickType, dialog, data, needDismiss) -> {
            if (DialogPick.ok.equals(pickType)) {
                if ("obdario://tag_confirm".equals(close_popup.getButton().get(1).getTag())) {
                    LiveAudioRoomController.getInstance().stopPk();
                    dismiss();
                } else if (!"obdario://close".equals(close_popup.getButton().get(1).getTag())) {
                    ConfigResponseParser.openUrl(close_popup.getButton().get(1).getTag(), context);
                    dismiss();
                }
            } else if (DialogPick.cancel.equals(pickType)) {
                if ("obdario://tag_confirm".equals(close_popup.getButton().get(0).getTag())) {
                    LiveAudioRoomController.getInstance().stopPk();
                    dismiss();
                } else if (!"obdario://close".equals(close_popup.getButton().get(0).getTag())) {
                    ConfigResponseParser.openUrl(close_popup.getButton().get(0).getTag(), context);
                    dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void showErrorToast(NetResult netResult) {
        // A null result or an empty message shows no toast.
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    /**
     * 填充数据.
     */
    public void bindPkData(AudioRoomPkData data, LiveAgainPkBean liveAgainPkBean) {
        // pkData is replaced before the checks, so a null or room-less call still changes what
        // restart clicks read, while liveAgainBean and the views keep their earlier state.
        pkData = data;
        if (pkData == null) {
            return;
        }
        if (pkData.getRight_room() == null) {
            return;
        }
        liveAgainBean = liveAgainPkBean;
        // roomCover is looked up in initViews during construction, so this check passes whenever
        // the layout has the view. Visibilities are reset first so that a second bind undoes views
        // hidden by an earlier one; when liveAgainPkBean is null, the earlier texts stay in place.
        if (roomCover != null) {
            restartButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(roomCover.getContext(), pkData.getRight_room().getRoom_cover(), roomCover, 0);
            roomName.setText(StringUtils2.nullToEmpty(pkData.getRight_room().getRoom_name()));
            if (liveAgainPkBean != null) {
                if (StringUtils2.isNotEmpty(liveAgainPkBean.getButton_text())) {
                    restartButton.setText(liveAgainPkBean.getButton_text());
                } else {
                    restartButton.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(liveAgainPkBean.getTitle())) {
                    titleText.setText(liveAgainPkBean.getTitle());
                } else {
                    // The title uses INVISIBLE and keeps its space, while the button and the
                    // bottom text collapse with GONE.
                    titleText.setVisibility(View.INVISIBLE);
                }
                if (StringUtils2.isNotEmpty(liveAgainPkBean.getBottom_text())) {
                    bottomText.setText(liveAgainPkBean.getBottom_text());
                } else {
                    bottomText.setVisibility(View.GONE);
                }
            }
            // A fresh bind always shows the button in its normal, not-requested style.
            setRestartButtonStyle(false);
        }
    }

    @Override
    public void onCommonTagLoaded(CommonTagBean result) {
        // A result with empty content shows no toast.
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.showToast(result.getContent());
        }
    }

    /**
     * true gives the grey background used after a restart request, and false gives the normal one.
     */
    public void setRestartButtonStyle(boolean isRequestPk) {
        if (restartButton != null) {
            if (isRequestPk) {
                restartButton.setBackgroundResource(R.drawable.pk_grey);
            } else {
                restartButton.setBackgroundResource(R.drawable.login_button_genrent);
            }
        }
    }

    @Override
    public void dismiss() {
        // Unregistering here pairs with the register call in show; the presenter is cleared after
        // the dialog has closed.
        super.dismiss();
        if (AudioRoomInvitePkReStartBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.clear();
        }
    }

    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // BaseDialog's own click handling runs first. Restart clicks inside the fast-click window
        // are dropped.
        super.onClick(v);
        if (v.getId() == R.id.tv_restart) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The compere user id falls back to an empty string when the right room has no compere
            // info; the grey style below is applied whatever the outcome of this check.
            if (presenter != null && pkData != null && pkData.getRight_room() != null) {
                String userId = "";
                AudioRoomPkRoomInfo rightRoom = pkData.getRight_room();
                if (rightRoom.getCompere_userinfo() != null) {
                    userId = rightRoom.getCompere_userinfo().getUserid();
                }
                presenter.onPkRejected(userId, rightRoom.getRoomid(), "restart");
            }
            setRestartButtonStyle(true);
        } else if (v.getId() == R.id.btn_close) {
            showClosePopup();
        }
    }

    /**
     * Delivered on the main thread while the dialog is registered. EVENT_CODE_0184 closes the
     * dialog, audio_EVENT_CODE_024 restores the normal button style, and any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0184":
                dismiss();
                break;
            case "audio_EVENT_CODE_024":
                setRestartButtonStyle(false);
                break;
        }
    }

    @Override
    public void show() {
        // Registration follows super.show(), so events arrive only after the dialog is shown.
        super.show();
        if (AudioRoomInvitePkReStartBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }
}
