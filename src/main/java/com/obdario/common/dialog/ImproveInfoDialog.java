package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.router.SchemeRouter;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Asks the user to complete the profile (the set_user_popup of the after-login config, shown by
 * CommonUtils.showImproveInfoDialog): the popup's title (tv_title), a button (tv_ok, text
 * "button") that opens the popup's tag through SchemeRouter, and a close button (iv_close).
 * Either button dismisses.
 */
public class ImproveInfoDialog extends BaseDialog {
    public static final String DEFAULT_BUTTON = "去完善";

    private AfterBean.UploadInfoPopupEntity popupInfo;
    private TextView titleView;
    private TextView okButton;
    private View closeButton;

    public ImproveInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_improve_info, null);
    }

    public void setPopupInfo(AfterBean.UploadInfoPopupEntity popupInfo) {
        this.popupInfo = popupInfo;
    }

    public AfterBean.UploadInfoPopupEntity getPopupInfo() {
        return popupInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = contentView.findViewById(R.id.tv_title);
        okButton = contentView.findViewById(R.id.tv_ok);
        closeButton = contentView.findViewById(R.id.iv_close);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (popupInfo != null) {
            if (titleView != null && !TextUtils.isEmpty(popupInfo.getTitle())) {
                titleView.setText(popupInfo.getTitle());
            }
            if (okButton != null) {
                okButton.setText(TextUtils.isEmpty(popupInfo.getButton()) ? DEFAULT_BUTTON : popupInfo.getButton());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (okButton != null && v == okButton && popupInfo != null && !TextUtils.isEmpty(popupInfo.getTag())) {
            SchemeRouter.open(popupInfo.getTag(), getContext());
        }
        dismiss();
    }
}
