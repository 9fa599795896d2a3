/*
 * Full-screen confirm dialog that shows a title, optional content and a cancel/confirm pair taken
 * from a DialogButton. The constructor inflates the layout and wires views; a caller then sets the
 * DialogButton and calls showDialog, which fills the views, attaches the button handlers and shows
 * the window. Clicks on the root outside the main body dismiss only while dismissOnOutsideClick is
 * true. Button results go to the listener inherited from BaseDialog as code 1 or 2 with the chosen
 * button's tag.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.init.ApplicationBase;

/**
 * cp 确认对话框
 **/
public class CpConfirmDialog extends BaseDialog {
    private TextView titleView, contentView30, cancelButton, confirmButton;
    private DialogButton dialogButton;
    /**
     * Defaults to true; read on every root click, so changing it takes effect at once, even after
     * the dialog is shown.
     */
    private boolean dismissOnOutsideClick = true;

    public CpConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Assigned to the inherited contentView before initViews, which looks up every child in
        // it; onCreate later attaches the same view.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm_30, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        contentView30 = contentView.findViewById(R.id.tv_content);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // consume clicks on the dialog body so they don't reach the outer view
        contentView.findViewById(R.id.ll_main).setOnClickListener(v -> {
        });
        // Root clicks land here only for taps outside ll_main, whose empty listener swallows its
        // own clicks.
        contentView.setOnClickListener(v -> {
            if (dismissOnOutsideClick) {
                dismiss();
            }
        });
        ViewHelper.getInstance().styleDialogButtons(cancelButton, confirmButton);
    }

    /**
     * Must follow setDialogButton; views are filled from the bean at call time, so later bean
     * changes appear only on the next call.
     */
    public void showDialog() {
        if (dialogButton != null) {
            if (StringUtils2.isEmpty(dialogButton.getContent())) {
                contentView30.setVisibility(View.GONE);
            } else {
                contentView30.setText(dialogButton.getContent());
                contentView30.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(dialogButton.getText()));
            // Both buttons are hidden first, so a list with fewer than two entries shows no
            // buttons at all.
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            // Only the first two entries are used: with three, index 0 becomes cancel, index 1
            // confirm and index 2 is ignored; with one, both stay hidden.
            if (CollectionUtils.isNotEmpty(dialogButton.getButton()) && dialogButton.getButton().size() >= 2) {
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                DialogButton cancelDialogButton = dialogButton.getButton().get(0);
                DialogButton confirmDialogButton = dialogButton.getButton().get(1);
                cancelButton.setText(cancelDialogButton.getText());
                confirmButton.setText(confirmDialogButton.getText());
                // Listener runs before dismiss, getting 1 for cancel or 2 for confirm plus that
                // entry's tag; with no listener set, the click only dismisses.
                cancelButton.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onResultWithData(1, cancelDialogButton.getTag());
                    }
                    dismiss();
                });
                confirmButton.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onResultWithData(2, confirmDialogButton.getTag());
                    }
                    dismiss();
                });
            }
        }
        // Runs even when no DialogButton was set, leaving the views unfilled.
        show();
    }

    public void setDismissOnOutsideClick(boolean dismissOnOutsideClick) {
        this.dismissOnOutsideClick = dismissOnOutsideClick;
    }

    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Explicit LayoutParams are needed because the layout was inflated with a null parent;
        // size comes from BaseDialog's resolveWidth and resolveHeight applied to ApplicationBase's
        // screen size.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
