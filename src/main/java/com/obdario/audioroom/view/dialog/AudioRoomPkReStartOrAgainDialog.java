/*
 * Centered prompt that cannot be cancelled and asks the anchor to accept or refuse a restarted or
 * repeated PK, with texts taken from a LiveAgainBean. Refuse calls the presenter's onPkInfoLoaded,
 * and accept calls onPkMatched with the local room id from LiveAudioRoomController. Both send the
 * inviter's user id, room id and type, then dismiss. dismiss also releases the presenter, and both
 * show and dismiss use the default EventBus only when the class carries EventBusEnabled.
 * EVENT_CODE_0184 closes the dialog.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.presenter.PkAnchorCallback;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.live.entity.LiveAgainBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class AudioRoomPkReStartOrAgainDialog extends BaseDialog implements PkAnchorCallback {
    private LiveAgainBean againBean;

    private TextView contentTextView;
    private TextView refuseButton;
    private TextView acceptButton;

    public AudioRoomPkReStartOrAgainDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);

        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.pk_again_dialog_show);
            window.setGravity(Gravity.CENTER);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.audio_room_pk_restart_again_dialog_layout, null);
        // Neither back nor an outside touch closes it, so only the buttons or the event can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The window is fetched again after the content view is set, to fix centre gravity and
        // full width.
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initViews();
        // The presenter is built with this dialog as its callback; the presenter field is set only
        // through setPresenter.
        new PkPresenterImpl(this);
    }

    private void updateViews() {
        // Without a bean, the texts keep their layout defaults; null bean fields show as empty
        // text.
        if (null != againBean) {
            //标题赋值
            contentTextView.setText(StringUtils2.nullToEmpty(againBean.getContent()));
            //拒绝按钮
            refuseButton.setText(StringUtils2.nullToEmpty(againBean.getRefuse_button()));
            //接受按钮
            acceptButton.setText(StringUtils2.nullToEmpty(againBean.getAccept_button()));
        }
    }

    private void initViews() {
        contentTextView = contentView.findViewById(R.id.tv_title);
        refuseButton = contentView.findViewById(R.id.btn_left);
        acceptButton = contentView.findViewById(R.id.btn_right);
        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    private PkCallback presenter;

    //设置PK请求接口
    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    //PK请求失败
    @Override
    public void onRequestError(NetResult netResult) {
        if (null != netResult && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The class carries EventBusEnabled, so this check passes and the default EventBus
        // subscription is removed.
        if (AudioRoomPkReStartOrAgainDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        // Released only after the clicked button's request has been issued, because onClick sends
        // first and dismisses second.
        if (null != presenter) {
            presenter.release();
        }
    }

    public void setAgainBean(LiveAgainBean bean) {
        // The views already exist after the constructor, so the texts update straight away.
        this.againBean = bean;
        updateViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_left) {
            //左侧按钮 拒绝
            if (null != presenter && null != againBean) {
                // The request is skipped when there is no presenter or no bean, but the dialog
                // still closes.
                presenter.onPkInfoLoaded(againBean.getFrom_userid(), againBean.getFrom_roomid(), againBean.getType());
            }
            dismiss();
        } else if (v.getId() == R.id.btn_right) {
            //右侧按钮 接受
            if (null != presenter && null != againBean) {
                // Accepting adds this room's id from the controller alongside the inviter's ids
                // and the PK type.
                presenter.onPkMatched(againBean.getFrom_userid(), againBean.getFrom_roomid(), LiveAudioRoomController.getInstance().getRoomId(), againBean.getType());
            }
            dismiss();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        String eventCode = eventMessage.getEventCode();
        int matchIndex = -1;
        // The code's hash is checked against a fixed value as well as the string itself; the
        // dialog dismisses only when both match "EVENT_CODE_0184".
        int hashCode = eventCode.hashCode();
        if (hashCode == -1593871286 && eventCode.equals("EVENT_CODE_0184")) {
            matchIndex = 0;
        }
        if (matchIndex == 0) {
            dismiss();
        }
    }


    @Override
    public void show() {
        super.show();

        // Registration follows super.show and mirrors the annotation check in dismiss.
        if (AudioRoomPkReStartOrAgainDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

}
