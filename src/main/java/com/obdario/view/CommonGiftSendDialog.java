/*
 * Shows a centred gift-send dialog with an optional title image, optional message text and up to
 * two buttons built from a DialogGiftSendPopupBean. The constructor inflates the layout and finds
 * its views, bindData fills them, and onCreate installs the content at the base dialog's width.
 * Tapping a button sends the base listener code 0 with a DialogButton holding that bean's tag and
 * text, then dismisses.
 */
package com.obdario.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.DialogGiftSendPopupBean;

import java.util.List;

/**
 * 礼物赠送弹框
 */
public class CommonGiftSendDialog extends BaseDialog {

    private ImageView titleView;
    private TextView contentView57;
    private LinearLayout buttonContainer;

    // init

    public CommonGiftSendDialog(@NonNull Context context) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        super(context, R.style.commonMyDialog);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(com.luck.picture.lib.R.layout.mx_dialog_gift_send, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.iv_title);
        contentView57 = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_content);
        buttonContainer = contentView.findViewById(com.luck.picture.lib.R.id.llButtonContainer);
        ViewHelper.getInstance().applyStyle(contentView57);
    }

    // action

    private DialogButton toDialogButton(DialogGiftSendPopupBean.ButtonBeans bean) {
        // Only tag and text are copied, so other bean fields do not reach the listener.
        DialogButton dialogButton = new DialogButton();
        dialogButton.setTag(bean.getTag());
        dialogButton.setText(bean.getText());
        return dialogButton;
    }

    /**
     * The container is rebuilt on each call, so binding again replaces the previous buttons.
     */
    private void renderButtons(List<DialogGiftSendPopupBean.ButtonBeans> buttons) {
        buttonContainer.removeAllViews();
        if (ListUtils.isEmpty(buttons)) {
            buttonContainer.setVisibility(View.GONE);
            return;
        }
        buttonContainer.setVisibility(View.VISIBLE);
        // Only the first two entries are read; a null among them is skipped without taking a slot,
        // e.g. [null, A, B] shows only A.
        int buttonSize = Math.min(buttons.size(), 2);
        int buttonWidth = DensityUtils.dp2px(context, 120);
        int buttonHeight = DensityUtils.dp2px(context, 43);
        int spacing = DensityUtils.dp2px(context, 14);
        for (int i = 0; i < buttonSize; i++) {
            DialogGiftSendPopupBean.ButtonBeans bean = buttons.get(i);
            if (bean == null) {
                continue;
            }
            CommonGiftSendButton giftSendButton = new CommonGiftSendButton(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            // Uses the number of buttons actually added rather than i, so a skipped null leaves no
            // leading gap.
            if (buttonContainer.getChildCount() > 0) {
                layoutParams.leftMargin = spacing;
            }
            giftSendButton.setLayoutParams(layoutParams);
            giftSendButton.setData(bean);
            giftSendButton.setOnClickListener(v -> onButtonClick(bean));
            buttonContainer.addView(giftSendButton);
        }
        // When every entry read was null the empty container is hidden.
        if (buttonContainer.getChildCount() == 0) {
            buttonContainer.setVisibility(View.GONE);
        }
    }

    private void onButtonClick(DialogGiftSendPopupBean.ButtonBeans bean) {
        if (listener != null && bean != null) {
            listener.onResultWithData(0, toDialogButton(bean));
        }
        // The dialog is dismissed even when no listener is set.
        dismiss();
    }

    private void loadTitleIcon(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            titleView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayWithPlaceholder(context, url, titleView, 0);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    // public

    public void bindData(DialogGiftSendPopupBean bean) {
        // A null bean is ignored and the current content stays.
        if (bean == null) {
            return;
        }
        loadTitleIcon(bean.getTitle_icon());
        // message
        if (StringUtils2.isNotEmpty(bean.getContent())) {
            contentView57.setVisibility(View.VISIBLE);
            contentView57.setText(bean.getContent());
        } else {
            contentView57.setVisibility(View.GONE);
        }
        // buttons
        renderButtons(bean.getButtons());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from the base class's getDialogWidth; height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
