package com.obdario.live.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A message with up to three action buttons stacked under it, and a cancel button. A button whose
 * text was not set is not shown. Any button closes the dialog and tells the callback which one it
 * was. The view is built in code.
 */
public class LiveThreeFragmentDialog extends DialogFragment {
    private String content;
    private String firstButtonText;
    private String secondButtonText;
    private String thirdButtonText;
    private String cancelText;
    private Callback callback;

    public interface Callback {
        default void onFirstClick() {
        }

        default void onSecondClick() {
        }

        default void onThirdClick() {
        }

        default void onCancelClick() {
        }
    }

    public interface ButtonListener extends Callback {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setFirstButtonText(String text) {
        this.firstButtonText = text;
    }

    public void setSecondButtonText(String text) {
        this.secondButtonText = text;
    }

    public void setThirdButtonText(String text) {
        this.thirdButtonText = text;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(inflater.getContext());
            contentView.setText(content);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(0, 0, 0, pad);
            root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addButton(root, firstButtonText, 1);
        addButton(root, secondButtonText, 2);
        addButton(root, thirdButtonText, 3);
        addButton(root, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0);
        return root;
    }

    private void addButton(LinearLayout root, String text, final int which) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (callback == null) {
                    return;
                }
                switch (which) {
                    case 1:
                        callback.onFirstClick();
                        break;
                    case 2:
                        callback.onSecondClick();
                        break;
                    case 3:
                        callback.onThirdClick();
                        break;
                    default:
                        callback.onCancelClick();
                        break;
                }
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
