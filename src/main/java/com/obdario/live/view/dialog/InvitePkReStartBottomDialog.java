package com.obdario.live.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.TagSelectView;
import com.obdario.live.streaming.entity.LiveAgainPkBean;
import com.obdario.me.model.bean.CommonTagBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重新发起pk弹窗
 */
@EventBusEnabled
public class InvitePkReStartBottomDialog extends BaseDialog implements TagSelectView {

    private ImageView avatar;
    private TextView nameTv;
    private TextView tvPkState;
    private TextView restartBtn;
    private TextView tvTitle;
    private TextView tvTone;
    private LiveRoomCallback presenter;

    private PKDataEntity pkData;

    private LiveAgainPkBean liveAgainPkBean;

    public InvitePkReStartBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(R.style.pk_again_dialog_show);
        }
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_pk_restart_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // No dimming behind the sheet, so what lies under it stays fully visible.
            window.setDimAmount(0.0f);
        }
        initViews();

        // The instance is not kept here. presenter is only filled through setPresenter, and until
        // then restart clicks send nothing and dismiss releases nothing.
        new LivePkPresenter(this);
    }

    private void initViews() {
        avatar = contentView.findViewById(R.id.avatar);
        tvTitle = contentView.findViewById(R.id.tv_title);
        nameTv = contentView.findViewById(R.id.tv_name);
        tvPkState = contentView.findViewById(R.id.tv_pk_state);
        restartBtn = contentView.findViewById(R.id.btn_restart_pk);
        tvTone = contentView.findViewById(R.id.tv_tone);

        tvPkState.setText("进行中");
        restartBtn.setText("重新开始");

        //关闭
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        restartBtn.setOnClickListener(this);
    }

    /**
     * Confirmation driven by liveAgainPkBean's close_popup. Without it the close button does
     * nothing and the sheet stays open, though back and outside taps still cancel it.
     */
    private void showClosePopup() {
        if (liveAgainPkBean != null && liveAgainPkBean.getClose_popup() != null) {

            DialogButton dialogButton = liveAgainPkBean.getClose_popup();

            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(context);
            customObdarioDialogs.setTitle("温馨提示");
            customObdarioDialogs.setPlainMessage(StringUtils2.nullToEmpty(dialogButton.getContent()));

            // Button 1 is read as ok and button 0 as cancel, so the list needs at least two
            // entries or get(1) throws.
            customObdarioDialogs.setButtonTexts(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
            customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, (pick, dialog, tag, extra) -> {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    if ("obdario://tag_confirm".equals(dialogButton.getButton().get(1).getTag())) {
                        Intent intent = new Intent(BroadcastActions.closeMic);
                        ApplicationBase.instance.sendBroadcast(intent);
                        dismiss();
                    } else if (!"obdario://close".equals(dialogButton.getButton().get(1).getTag())) {
                        ConfigResponseParser.openUrl(dialogButton.getButton().get(1).getTag(), context);
                        dismiss();
                    }
                } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    if ("obdario://tag_confirm".equals(dialogButton.getButton().get(0).getTag())) {
                        Intent intent = new Intent(BroadcastActions.closeMic);
                        ApplicationBase.instance.sendBroadcast(intent);
                        dismiss();
                    } else if (!"obdario://close".equals(dialogButton.getButton().get(0).getTag())) {
                        ConfigResponseParser.openUrl(dialogButton.getButton().get(0).getTag(), context);
                        dismiss();
                    }
                }
            });
            customObdarioDialogs.show();
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    public void showPkData(PKDataEntity pkData, LiveAgainPkBean liveAgainPkBean) {
        // Stored before the null checks, so a null or user-less call clears the previous anchor,
        // and later restart clicks send nothing. liveAgainPkBean keeps its old value in that case.
        this.pkData = pkData;
        if (pkData == null) return;
        if (pkData.getMicinguser() == null) return;

        this.liveAgainPkBean = liveAgainPkBean;
        if (avatar != null) {
            // Made visible again on every call, because an earlier call may have hidden them.
            restartBtn.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTone.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(avatar.getContext(), pkData.getMicinguser().getAvatar(), avatar, 0);

            nameTv.setText(StringUtils2.nullToEmpty(pkData.getMicinguser().getNickname()));

            // With a null bean, the texts from the layout and initViews stay as they are.
            if (liveAgainPkBean != null) {

                if (StringUtils2.isNotEmpty(liveAgainPkBean.getButton_text())) {
                    restartBtn.setText(liveAgainPkBean.getButton_text());
                } else {
                    restartBtn.setVisibility(View.GONE);
                }

                if (StringUtils2.isNotEmpty(liveAgainPkBean.getTitle())) {
                    tvTitle.setText(liveAgainPkBean.getTitle());
                } else {
                    // INVISIBLE keeps the title's space in the layout, unlike the GONE used for
                    // the button and the bottom text.
                    tvTitle.setVisibility(View.INVISIBLE);
                }

                if (StringUtils2.isNotEmpty(liveAgainPkBean.getBottom_text())) {
                    tvTone.setText(liveAgainPkBean.getBottom_text());
                } else {
                    tvTone.setVisibility(View.GONE);
                }

            }

            // Each new set of data restores the non-grey background.
            setRestartEnabled(false);
        }
    }

    @Override
    public void showTagChoice(CommonTagBean commonTagBean) {
        if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
            ToastUtils.showToast(commonTagBean.getContent());
        }
    }

    /**
     * Only the background changes, and the button stays clickable either way. true gives pk_grey,
     * which is set after a restart click. false gives login_button_genrent.
     */
    public void setRestartEnabled(boolean enabled) {
        if (restartBtn != null) {
            if (enabled) {
                restartBtn.setBackgroundResource(R.drawable.pk_grey);
            } else {
                restartBtn.setBackgroundResource(R.drawable.login_button_genrent);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Mirrors the register in show. The annotation is on this class, so this check always
        // passes here.
        if (InvitePkReStartBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.btn_restart_pk) {

            // Repeated taps inside ClickUtils' fast-click window are dropped before anything is
            // sent.
            if (ClickUtils.isFastClick())
                return;

            if (presenter != null) {
                if (pkData != null && pkData.getMicinguser() != null) {
                    Micinguser currentPkAnchor = pkData.getMicinguser();
                    //pk再来一局
                    presenter.onStatusUpdated(currentPkAnchor.getUserid(), currentPkAnchor.getRoom_id(), "restart");
                }
            }

            // Greys the button even when no request went out because presenter or the anchor was
            // missing.
            setRestartEnabled(true);
        } else if (vid == R.id.btn_close) {//关闭
            showClosePopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        String agreePkCode = eventMessage.getEventCode();
        // A switch on a null String throws NullPointerException, so posted messages need a code.
        // Codes other than these two are ignored.
        switch (agreePkCode) {
            case "EVENT_CODE_0184":

                dismiss();
                break;
            case "EVENT_CODE_0185":

                setRestartEnabled(false);
                break;
        }
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        if (InvitePkReStartBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            // Registered on every show. greenrobot EventBus throws if the same subscriber
            // registers twice, so each show needs a dismiss before the next.
            EventBus.getDefault().register(this);
        }
    }
}
