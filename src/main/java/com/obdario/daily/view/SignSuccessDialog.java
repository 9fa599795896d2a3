/*
 * Shows a centered dialog on a transparent background announcing a successful sign-in. The
 * constructor inflates the layout and wires the close and action buttons, but the popup content
 * from the result is bound only in onCreate. Both buttons dismiss the dialog, and the action
 * button then opens the popup's tag through UrlOpener when popup content was found.
 */
package com.obdario.daily.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;

import com.obdario.common.router.UrlOpener;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.obdario.common.util.StringUtil2;

/**
 * 签到成功弹框
 */
public class SignSuccessDialog extends BaseDialog {

    /**
     * Stays null until bindPopupInfo runs in onCreate, and remains null when the result or its
     * popup is null.
     */
    public SignPopupInfoBean popupInfo;
    public SignSuccessResultBean resultInfo;

    public ImageView closeImage;
    public ImageView posterImage;
    public TextView titleView;
    public TextView descView;
    public TextView signButton;

    public SignSuccessDialog(@NonNull Context context, SignSuccessResultBean resultInfo) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent, so the root's own layout params are not applied; onCreate
        // supplies them through setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null);
        this.resultInfo = resultInfo;
        // initViews must follow the inflation, since it looks up views inside contentView.
        initViews();

    }

    public static SignPopupInfoBean getPopupInfo(SignSuccessDialog dialog) {
        return dialog.popupInfo;
    }

    /**
     * Reads views found in initViews, so it must run after them; on a null result or popup it
     * returns early and the layout's default texts stay.
     */
    private void bindPopupInfo() {
        if (resultInfo == null) {
            return;
        }
        popupInfo = resultInfo.getPopup_info();
        if (popupInfo == null) {
            return;
        }
        ImageLoaderHelper.getInstance().loadImage(getContext(), popupInfo.getImg_url_o(), posterImage, -1);
        titleView.setText(popupInfo.getMessage());
        // An empty double description leaves descView unchanged instead of setting empty HTML.
        if (StringUtil2.isNotEmpty(popupInfo.getDouble_desc())) {
            descView.setText(Html.fromHtml(popupInfo.getDouble_desc()));
        }
        signButton.setText(popupInfo.getTag_text());
    }

    public void initViews() {
        closeImage = (ImageView) contentView.findViewById(R.id.imageClose);
        posterImage = (ImageView) contentView.findViewById(R.id.image);
        titleView = (TextView) contentView.findViewById(R.id.textTitle);
        descView = (TextView) contentView.findViewById(R.id.textViewDesc);
        signButton = (TextView) contentView.findViewById(R.id.textViewSign);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens the tag only if bindPopupInfo has already set
                // popupInfo.
                dismiss();
                if (getPopupInfo(SignSuccessDialog.this) != null) {
                    UrlOpener.openUrl(getPopupInfo(SignSuccessDialog.this).getTag(), getContext());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content width comes from BaseDialog's getDialogWidth, while the window itself is then
        // set to match its parent in both directions.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindPopupInfo();
    }
}
