/*
 * Full-screen notice dialog that shows an avatar, title, name and optional subtitle from a
 * CpPushRelieveBean and closes only through its confirm button. Building it and setting its bean
 * clear several per-user preference entries by writing empty strings under keys ending in the
 * current user id. showDialog fills the views and attaches the confirm handler, which dismisses
 * and then, while sendEventOnConfirm is true, posts an EventMessage with code "cp_EVENT_CODE_003"
 * on EventBus2. Back presses, outside touches and root taps do not close it.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpPushRelieveBean;

/**
 * cp 解绑通知对话框
 **/
public class CpDissolveNoticeDialog extends BaseDialog {
    private final View contentView32;
    private CircleImageView avatarView;
    private TextView titleView, subTitleView, nameView, confirmButton;
    private CpPushRelieveBean pushBean;
    /**
     * Defaults to true and is read at click time, so it may change until confirm is tapped.
     */
    private boolean sendEventOnConfirm = true;

    @SuppressLint("InflateParams")
    public CpDissolveNoticeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView32 = LayoutInflater.from(context).inflate(R.layout.dialog_cp_dissolve_notice, null);
        initViews();
        // Runs on every construction, before any bean is set or the dialog is shown, so merely
        // building the dialog clears this entry for the current user.
        PreferenceManager2.getInstance().putString("common_KEY_CP_RELIEVE_DATA_" + AppSession.getInstance().getUserId(), "");
    }

    private void initViews() {
        avatarView = contentView32.findViewById(R.id.iv_avatar);
        titleView = contentView32.findViewById(R.id.tv_title);
        nameView = contentView32.findViewById(R.id.tv_name);
        subTitleView = contentView32.findViewById(R.id.tv_content);
        confirmButton = contentView32.findViewById(R.id.tv_confirm);

        // Together with the empty root listener below, this leaves the confirm button as the only
        // way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // swallow clicks; this dialog only closes through the confirm button
        contentView32.findViewById(R.id.ll_main).setOnClickListener(v -> {
        });
        contentView32.setOnClickListener(v -> {
        });
    }

    public void showDialog() {
        if (pushBean != null) {
            // Avatar is loaded asynchronously by ImageLoader from the bean's avatar value.
            ImageLoader.getInstance().loadImage(avatarView.getContext(), pushBean.getAvatar(), avatarView, 0);
            if (StringUtils2.isEmpty(pushBean.getSub_title())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(pushBean.getSub_title());
                subTitleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(pushBean.getTitle()));
            nameView.setText(StringUtils2.nullToEmpty(pushBean.getNickname()));
            // Views and the confirm handler are set only when a bean is present; show() runs
            // either way.
            confirmButton.setOnClickListener(v -> {
                // Dismiss comes first, so the event is posted after the dialog starts closing.
                dismiss();
                if (sendEventOnConfirm) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_003"));
                }
            });
        }
        show();
    }

    public void setSendEventOnConfirm(boolean sendEventOnConfirm) {
        this.sendEventOnConfirm = sendEventOnConfirm;
    }

    public void setPushBean(CpPushRelieveBean pushBean) {
        this.pushBean = pushBean;
        // Four keys are cleared on every call, even when pushBean is null; for user id "42" the
        // first becomes "cp_KEY_CP_MEMORIAL_TIPS42".
        PreferenceManager2.getInstance().putString("cp_KEY_CP_MEMORIAL_TIPS" + AppSession.getInstance().getUserId(), "");
        PreferenceManager2.getInstance().putString("common_KEY_CP_DIALOG_DATA_" + AppSession.getInstance().getUserId(), "");
        PreferenceManager2.getInstance().putString("cp_KEY_CP_LEVEL_DIALOG_" + AppSession.getInstance().getUserId(), "");
        PreferenceManager2.getInstance().putString("common_KEY_OPEN_SCREEN_" + AppSession.getInstance().getUserId(), "");
        // Cleared only with a bean, because the key needs its cp_id: user id "42" and cp_id "7"
        // give "cp_KEY_INTERACTION_RED427".
        if (pushBean != null) {
            PreferenceManager2.getInstance().putString("cp_KEY_INTERACTION_RED" + AppSession.getInstance().getUserId() + pushBean.getCp_id(), "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // LayoutParams are supplied here because the view was inflated with a null parent.
        super.setContentView(contentView32, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
