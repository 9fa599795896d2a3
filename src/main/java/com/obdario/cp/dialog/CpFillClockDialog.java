/*
 * Full-screen dialog with a title, optional content and a cancel/confirm pair read from a
 * DialogButton, using the subtitle confirm layout. It follows the same steps as CpConfirmDialog:
 * the constructor inflates and wires views, setDialogButton stores the data, and showDialog fills
 * the views, attaches handlers and shows the window. Results go to the inherited listener as 1 or
 * 2 with a tag. It makes no styleDialogButtons call and has no outside-click flag: any root tap
 * outside the body dismisses.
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
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.init.ApplicationBase;

/**
 * 补签弹窗
 **/
public class CpFillClockDialog extends BaseDialog {
    /**
     * Looked up once in initViews from the inherited contentView.
     */
    private TextView titleView, contentTextView, cancelButton, confirmButton;
    private DialogButton dialogButton;

    public CpFillClockDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Assigned before initViews, which finds every child view in it.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm_subtitle_30, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        contentTextView = contentView.findViewById(R.id.tv_content);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // consume clicks on the dialog body so they don't dismiss it
        contentView.findViewById(R.id.ll_main).setOnClickListener(v -> {
        });
        // Any tap on the root outside ll_main dismisses; ll_main's empty listener keeps its own
        // taps from reaching here.
        contentView.setOnClickListener(v -> dismiss());
    }

    /**
     * Must be called before showDialog; the bean is only read there.
     */
    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
    }

    public void showDialog() {
        if (dialogButton != null) {
            if (StringUtils2.isEmpty(dialogButton.getContent())) {
                contentTextView.setVisibility(View.GONE);
            } else {
                contentTextView.setText(dialogButton.getContent());
                contentTextView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(dialogButton.getText()));
            // Hiding both first means a button list of fewer than two entries shows neither.
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            // With entries [A, B, C], A becomes cancel, B confirm and C is ignored.
            if (CollectionUtils.isNotEmpty(dialogButton.getButton()) && dialogButton.getButton().size() >= 2) {
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                DialogButton cancelDialogButton = dialogButton.getButton().get(0);
                DialogButton confirmDialogButton = dialogButton.getButton().get(1);
                cancelButton.setText(cancelDialogButton.getText());
                confirmButton.setText(confirmDialogButton.getText());
                // Listener gets 1 for cancel or 2 for confirm with the entry's tag before dismiss;
                // with none set, the click only dismisses.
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
        // Called even when no DialogButton was set, leaving the views unfilled.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Explicit params are required since the layout was inflated without a parent.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
