/*
 * Shows an offline notice for an audio or video call, with an icon, a message and two buttons
 * built from a DialogButton. showButtons fills the views and wires each button to its own tag. A
 * tapped button either hands its tag to the scheme URL handler or, for the close scheme, just
 * dismisses the dialog.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;

/**
 * 音视频聊天离线提示弹窗
 */
public class AVOfflineDialog extends BaseDialog {

    private View contentView14;

    private TextView leftButtonText;
    private TextView rightButtonText;
    private TextView contentText;
    private ImageView iconView;
    private View blankView;

    public AVOfflineDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView14 = LayoutInflater.from(context).inflate(R.layout.dialog_av_offline, null);
        initViews();
    }

    private void initViews() {

        contentText = contentView14.findViewById(R.id.tv_tips);
        leftButtonText = contentView14.findViewById(R.id.tv_cancel);
        rightButtonText = contentView14.findViewById(R.id.tv_sure);
        iconView = contentView14.findViewById(R.id.imageview);
        blankView = contentView14.findViewById(R.id.view_vertical);

        // Taps on the full-screen background dismiss the dialog.
        contentView14.setOnClickListener(view -> dismiss());
        // The empty listener makes the blank area consume its taps, so they do not reach the
        // background's dismiss listener.
        blankView.setOnClickListener(view -> {
        });
    }

    private void dialogClick(String tag) {
        if (!StringUtils2.isNotEmpty(tag) || !tag.startsWith("obdario://close")) {
            ConfigResponseParser.handleSchemeUrl(tag, context);
        }
        dismiss();
    }

    public boolean showButtons(DialogButton dialogButton, String icon) {
        // Returns false with nothing bound when there is no data or fewer than two buttons; only
        // the first two buttons are used and any extras are ignored.
        if (dialogButton == null || dialogButton.getButton().size() < 2) {
            return false;
        }
        DialogButton leftButton = dialogButton.getButton().get(0);
        DialogButton rightButton = dialogButton.getButton().get(1);
        leftButtonText.setText(leftButton.getText());
        leftButtonText.setOnClickListener(view -> dialogClick(leftButton.getTag()));
        rightButtonText.setText(rightButton.getText());
        rightButtonText.setOnClickListener(view -> dialogClick(rightButton.getTag()));
        contentText.setText(dialogButton.getContent());
        RensaVioImageLoader.getInstance().displayDefault(context, icon, iconView);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is sized from the stored screen dimensions through the base dialog's
        // resolveWidth and resolveHeight.
        super.setContentView(contentView14, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
