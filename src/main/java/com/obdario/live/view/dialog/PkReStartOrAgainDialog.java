/*
 * Shows a centred prompt that cannot be cancelled, whose message and two button labels come from a
 * LiveAgainBean, and reports the user's choice to a LiveRoomCallback presenter. The refuse button
 * calls onUserAction with the bean's sender user id, sender room id and type. The accept button
 * calls onPkStatusChanged with the same values plus the room id from setRoomId. Either button then
 * dismisses the dialog. show() registers it on the default EventBus, and dismiss() unregisters it
 * and detaches the presenter, so an EVENT_CODE_0184 event that arrives while it is showing closes
 * it.
 */
package com.obdario.live.view.dialog;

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
import com.obdario.live.callback.LiveFallbackView;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.entity.LiveAgainBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * show() and dismiss() check for this annotation before registering and unregistering, so removing
 * it turns off the event-driven close.
 */
@EventBusEnabled
public class PkReStartOrAgainDialog extends BaseDialog implements LiveFallbackView {
    private TextView contentView79;
    private TextView refuseButton;
    private TextView acceptButton;
    private LiveAgainBean againBean;
    /**
     * Set only through setPresenter and null until then; both button actions are skipped while it
     * is null, though the dialog still closes.
     */
    private LiveRoomCallback presenter;
    /**
     * Passed as the local room id to onPkStatusChanged; if setRoomId is never called, null is
     * passed.
     */
    private String roomId;

    public PkReStartOrAgainDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.pk_again_dialog_show);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated with no parent, so its size comes from the LayoutParams given to setContentView
        // below: full width, and the height of its content.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_fallback, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
        // The presenter built here receives this view, but this class keeps no reference to it;
        // the presenter field is filled only by setPresenter.
        new LivePkPresenter(this);

    }

    /**
     * Does nothing until a bean is set; null strings from the bean show as empty text.
     */
    private void bindData() {
        if (againBean != null) {
            contentView79.setText(StringUtils2.nullToEmpty(againBean.getContent()));
            refuseButton.setText(StringUtils2.nullToEmpty(againBean.getRefuse_button()));
            acceptButton.setText(StringUtils2.nullToEmpty(againBean.getAccept_button()));
        }
    }

    private void initViews() {
        contentView79 = (TextView) contentView.findViewById(R.id.text_79);
        refuseButton = (TextView) contentView.findViewById(R.id.button_61_1);
        acceptButton = (TextView) contentView.findViewById(R.id.button_61_2);
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult result) {
        if (result != null && StringUtils2.isNotEmpty(result.getMessage())) {
            ToastUtils.showToast(result.getMessage());
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (PkReStartOrAgainDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Must be called after construction, since bindData writes into the views that initViews finds
     * in the constructor.
     */
    public void setAgainBean(LiveAgainBean againBean) {
        this.againBean = againBean;
        bindData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.button_61_1) {
            if (presenter != null && againBean != null) {
                presenter.onUserAction(againBean.getFrom_userid(),againBean.getFrom_roomid(),againBean.getType());
            }
            // dismiss runs even with no presenter or bean, so the dialog closes on either button.
            dismiss();
        } else if (view.getId() == R.id.button_61_2) {
            if (presenter != null && againBean != null) {
                presenter.onPkStatusChanged(againBean.getFrom_userid(), againBean.getFrom_roomid(), roomId, againBean.getType());
            }
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Only the code EVENT_CODE_0184 closes the dialog: the first switch matches the code's
        // hash and confirms it with equals, setting c to 0; any other code leaves c at 65535 and
        // the second switch does nothing.
        String action = event.getEventCode();
        char c = 65535;
        switch (action.hashCode()) {
            case -1593871286:
                if (action.equals("EVENT_CODE_0184")) {
                    c = 0;
                }
                break;
        }
        switch (c) {
            case 0:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Registering after super.show() ties the subscription to the time the dialog is showing;
        // dismiss() removes it.
        if (PkReStartOrAgainDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }
}
