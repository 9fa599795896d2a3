package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * The common tips dialog of the live rooms and the screens around them: an optional title, a
 * message, and a confirm and a cancel button. In "INPUT" mode it shows a text field instead of the
 * message, and confirm hands the entered text to the listener; otherwise confirm hands "". Confirm
 * and cancel both close the dialog. The view is built in code.
 */
public class LiveTipsFragmentDialog extends DialogFragment {
    public static final String MODE_INPUT = "INPUT";

    private String title;
    private String content;
    private String okText;
    private String cancelText;
    private String hint;
    private String mode;
    private int maxLength;
    private Integer titleColor;
    private Integer contentColor;
    private boolean cancelVisible = true;
    private Listener listener;

    private EditText inputText;

    public LiveTipsFragmentDialog() {
    }

    /**
     * What the dialog reports. Callers implement only what they need: confirm passes the input
     * text (or ""), onOk is told at the same time, cancel when the cancel button is pressed.
     */
    public interface Listener {
        default void onConfirm(String text) {
        }

        default void onOk(String text) {
        }

        default void cancel() {
        }
    }

    public interface TipsListener extends Listener {
    }

    public interface OnTipsListener extends Listener {
    }

    public interface OnTipsClickListener extends Listener {
    }

    public interface TipsClickListener extends Listener {
    }

    public interface OnTipsActionListener extends Listener {
    }

    public interface TipsDialogListener extends Listener {
    }

    public interface TipsCallback extends Listener {
    }

    public interface Callback extends Listener {
    }

    public interface DialogActionListener extends Listener {
    }

    public interface OnInputListener extends Listener {
    }

    public interface ButtonListener extends Listener {
    }

    public interface OnButtonClickListener extends Listener {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTipsTitle(String title) {
        setTitle(title);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setMessage(String content) {
        setContent(content);
    }

    public void setTipsContent(String content) {
        setContent(content);
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setConfirmText(String okText) {
        setOkText(okText);
    }

    public void setConfirmButtonText(String okText) {
        setOkText(okText);
    }

    public void setOkButtonText(String okText) {
        setOkText(okText);
    }

    public void setOkButton(String okText) {
        setOkText(okText);
    }

    public void setButtonText(String okText) {
        setOkText(okText);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelButtonText(String cancelText) {
        setCancelText(cancelText);
    }

    public void setCancelButton(String cancelText) {
        setCancelText(cancelText);
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    /**
     * false keeps the dialog open on back and outside touches.
     */
    public void setCancelable2(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setContentColor(int color) {
        this.contentColor = color;
    }

    public void setTextColor(int color) {
        setContentColor(color);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setType(String mode) {
        setMode(mode);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Limits the input of "INPUT" mode; 0 or less means no limit.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxInputLength(int maxLength) {
        setMaxLength(maxLength);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTipsListener(Listener listener) {
        setListener(listener);
    }

    public void setOnTipsListener(Listener listener) {
        setListener(listener);
    }

    public void setOnTipsClickListener(Listener listener) {
        setListener(listener);
    }

    public void setClickListener(Listener listener) {
        setListener(listener);
    }

    public void setCallback(Listener listener) {
        setListener(listener);
    }

    public void setTipsCallback(Listener listener) {
        setListener(listener);
    }

    public void setActionListener(Listener listener) {
        setListener(listener);
    }

    public void setInputListener(Listener listener) {
        setListener(listener);
    }

    public void setButtonListener(Listener listener) {
        setListener(listener);
    }

    public void setOnButtonClickListener(Listener listener) {
        setListener(listener);
    }

    public boolean isInputMode() {
        return MODE_INPUT.equals(mode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, dp(12));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(titleColor != null ? titleColor : Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (isInputMode()) {
            inputText = new EditText(inflater.getContext());
            inputText.setSingleLine(true);
            if (!TextUtils.isEmpty(hint)) {
                inputText.setHint(hint);
            } else if (!TextUtils.isEmpty(content)) {
                inputText.setHint(content);
            }
            if (contentColor != null) {
                inputText.setTextColor(contentColor);
            }
            if (maxLength > 0) {
                inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            root.addView(inputText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(inflater.getContext());
            contentView.setText(content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setTextColor(contentColor != null ? contentColor : Color.DKGRAY);
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(0, dp(12), 0, dp(12));
            root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancelVisible) {
            Button cancelButton = new Button(inflater.getContext());
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancel();
                    }
                    dismissAllowingStateLoss();
                }
            });
            buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Button okButton = new Button(inflater.getContext());
        okButton.setText(TextUtils.isEmpty(okText) ? "确定" : okText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText != null ? inputText.getText().toString() : "";
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm(text);
                    listener.onOk(text);
                }
            }
        });
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
