/*
 * Shows a bottom sheet after a PK that offers a rematch with the opposing ("right") room and
 * counts down until the PK ends. bindPkData fills the cover, name and texts from AudioRoomPkData
 * and LiveAgainPkBean. The countdown is driven from outside, through updateCountdown or the public
 * pkCallback. The rematch button sends a request through the PkCallback presenter and switches its
 * own background. The close control opens a confirmation popup described by the bean. EventBus
 * events set while the dialog is showing can restore the button or close the dialog, and dismiss
 * also detaches the presenter.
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
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomPkData;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.presenter.CommonTagCallback;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.streaming.entity.LiveAgainPkBean;
import com.obdario.me.model.bean.CommonTagBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PK再来一局
 */
@EventBusEnabled
public class AudioRoomInvitePkAgainBottomDialog extends BaseDialog implements CommonTagCallback {
    private ImageView coverImage;
    /**
     * Stays null until setPresenter is called. The click handler and dismiss both check for null.
     */
    private PkCallback presenter;
    private AudioRoomPkData pkData;
    private TextView roomNameText;
    private TextView countdownText;
    private TextView againButton;
    private TextView titleText;
    /**
     * Kept only when bindPkData has a right room. It supplies button, title and bottom texts, plus
     * the close popup.
     */
    private LiveAgainPkBean againPkBean;
    private TextView bottomText;

    public AudioRoomInvitePkAgainBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.pk_again_dialog_show);
        }
        // Unlike a dialog that waits for onCreate, this one sets its content view and window
        // layout directly in the constructor. It is full width, wrap-content height, pinned to the
        // bottom, with no dimming behind it.
        contentView = LayoutInflater.from(context).inflate(2131493717, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0f);
        }
        initViews();
        // Built with this dialog as its view. The presenter reaches the dialog only through
        // setPresenter.
        new PkPresenterImpl(this);
    }

    private void showClosePopup() {
        if (againPkBean != null && againPkBean.getClose_popup() != null) {
            DialogButton closePopup = againPkBean.getClose_popup();
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(context);
            customObdarioDialogs.setTitle("温馨提示");
            customObdarioDialogs.setPlainMessage(StringUtils2.nullToEmpty(closePopup.getContent()));

            customObdarioDialogs.setButtonTexts(closePopup.getButton().get(1).getText(), closePopup.getButton().get(0).getText(), null);
            customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, (result, dialog, etContent, checkBoxContent) -> {
                if (DialogEnum.DialogPick.ok.equals(result)) {
                    if ("obdario://tag_confirm".equals(closePopup.getButton().get(1).getTag())) {
                        LiveAudioRoomController.getInstance().stopPk();
                        dismiss();
                    } else if ("obdario://close".equals(closePopup.getButton().get(1).getTag())) {
                    } else {
                        ConfigResponseParser.handleTag(closePopup.getButton().get(1).getTag(), context);
                        dismiss();
                    }
                } else if (DialogEnum.DialogPick.cancel.equals(result)) {
                    if ("obdario://tag_confirm".equals(closePopup.getButton().get(0).getTag())) {
                        LiveAudioRoomController.getInstance().stopPk();
                        dismiss();
                    } else if ("obdario://close".equals(closePopup.getButton().get(0).getTag())) {
                    } else {
                        ConfigResponseParser.handleTag(closePopup.getButton().get(0).getTag(), context);
                        dismiss();
                    }
                }
            });
            customObdarioDialogs.show();
        }
    }

    private void initViews() {
        coverImage = contentView.findViewById(R.id.iv_cover);
        titleText = contentView.findViewById(2131304136);
        roomNameText = contentView.findViewById(R.id.tv_name);
        countdownText = contentView.findViewById(R.id.tv_pk_time_left);
        againButton = contentView.findViewById(R.id.btn_pk_again);
        bottomText = contentView.findViewById(R.id.tv_coin_icon);

        // Default label, replaced in bindPkData when the bean supplies button_text.
        againButton.setText("再来一局");

        // 关闭
        contentView.findViewById(2131298772).setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    /**
     * pkData is stored even when null or missing a right room. In those cases againPkBean is not
     * updated and the views stay unchanged.
     */
    public void bindPkData(AudioRoomPkData pkData, LiveAgainPkBean againPkBean) {
        this.pkData = pkData;
        if (pkData == null) {
            return;
        }
        if (pkData.getRight_room() == null) {
            return;
        }
        this.againPkBean = againPkBean;
        if (coverImage == null) {
            return;
        }
        // Views are made visible again before the bean decides, because an earlier bind may have
        // hidden them.
        againButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        bottomText.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(
                coverImage.getContext(),
                this.pkData.getRight_room().getRoom_cover(),
                coverImage, 0);
        roomNameText.setText(StringUtils2.nullToEmpty(this.pkData.getRight_room().getRoom_name()));

        if (againPkBean != null) {
            if (StringUtils2.isNotEmpty(againPkBean.getButton_text())) {
                againButton.setText(againPkBean.getButton_text());
            } else {
                againButton.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(againPkBean.getTitle())) {
                titleText.setText(againPkBean.getTitle());
            } else {
                // The title uses INVISIBLE, so it keeps its space, while the button and bottom
                // text use GONE and collapse.
                titleText.setVisibility(View.INVISIBLE);
            }

            if (StringUtils2.isNotEmpty(againPkBean.getBottom_text())) {
                bottomText.setText(againPkBean.getBottom_text());
            } else {
                bottomText.setVisibility(View.GONE);
            }
        }
        // false applies the login_button_genrent background, the state shown before the rematch
        // button is pressed.
        setAgainButtonEnabled(false);
    }

    @Override
    public void showRequestError(NetResult result) {
        // Only a non-empty error message is shown, as a toast.
        if (result != null && StringUtils2.isNotEmpty(result.getMessage())) {
            ToastUtils.show(result.getMessage());
        }
    }

    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCommonTagLoaded(CommonTagBean data) {
        // Shows the content as a toast only when it is non-empty.
        if (data == null || !StringUtils2.isNotEmpty(data.getContent())) {
            return;
        }
        ToastUtils.show(data.getContent());
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (AudioRoomInvitePkAgainBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }

        // Detaches the presenter so it stops reporting to a closed dialog; dismiss also
        // unregisters from EventBus first.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void updateCountdown(long count) {
        if (countdownText != null) {
            // Formats seconds into the label, so a count of 15 shows "PK结束(15s)".
            countdownText.setText("PK结束(" + count + "s)");
        }
    }

    /**
     * Public hook for outside countdown updates. Only type 1 is handled, and data is turned into
     * text by concatenation, so an Integer 9 shows "PK结束(9s)". The four-argument form is ignored.
     */
    public ResultCallback pkCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object data) {
            if (type != 1 || countdownText == null) {
                return;
            }
            countdownText.setText("PK结束(" + data + "s)");
        }

        @Override
        public void callback(int type, Object data, Object data1, Object object2) {

        }
    };

    @Override
    public void onClick(View v) {
        // Calls super.onClick first, then handles only the rematch button and the close control.
        super.onClick(v);
        if (v.getId() == R.id.btn_pk_again) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (presenter != null) {
                // The request goes out only when the presenter and the right room exist. The
                // host's user ID falls back to "" when compere_userinfo is missing, and it is sent
                // with the room ID and the "again" marker.
                if (pkData != null && pkData.getRight_room() != null) {
                    AudioRoomPkRoomInfo roomInfo = pkData.getRight_room();
                    String roomId = roomInfo.getRoomid();
                    String userId = "";
                    if (roomInfo.getCompere_userinfo() != null) {
                        userId = roomInfo.getCompere_userinfo().getUserid();
                    }
                    presenter.onPkRejected(StringUtils2.nullToEmpty(userId), roomId, "again");
                }
            }
            // Switches to the pk_grey background after every non-fast tap, even when no request
            // could be sent.
            setAgainButtonEnabled(true);
        } else if (v.getId() == 2131298772) {
            showClosePopup();
        }
    }

    /**
     * audio_EVENT_CODE_024 puts back the login_button_genrent background, and EVENT_CODE_0184
     * closes the dialog. Events arrive only between show and dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "audio_EVENT_CODE_024":
                setAgainButtonEnabled(false);
                break;
            case "EVENT_CODE_0184":
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        if (AudioRoomInvitePkAgainBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The flag only picks the background: true gives pk_grey and false gives login_button_genrent.
     * It does nothing before the button exists.
     */
    public void setAgainButtonEnabled(boolean enabled) {
        if (againButton != null) {
            if (enabled) {
                againButton.setBackgroundResource(R.drawable.pk_grey);
            } else {
                againButton.setBackgroundResource(R.drawable.login_button_genrent);
            }
        }
    }
}
