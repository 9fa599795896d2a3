/*
 * Shows a tips dialog with an icon, a message and a confirm button, and reports the user's choice
 * through ChatTipsListener. The setters store values that onCreateDialog and onCreateView read, so
 * they take effect only if called before the dialog and its views are created. Confirm calls
 * onConfirm("") and leaves the dialog open, while the cancel area calls cancel() and then
 * dismisses it.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.R;
import com.obdario.control.util.StringUtil;

public class ChatTipsFragmentDialog extends DialogFragment implements View.OnClickListener  {
    public ImageView iconImage;
    private FrameLayout cancelLayout;
    public ImageView closeImage;
    public TextView descText;
    public Button confirmButton;
    private ChatTipsListener listener;

    private boolean cancelOnTouchOutside = true;
    // 为 false 时返回键不能取消
    private boolean backKeyEnabled = true;
    /**
     * 0 means no background. Any other value is set on iconImage as a background resource in
     * onCreateView.
     */
    private int backgroundRes = 0;

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setCanceledOnTouchOutside(boolean cancel1) {
         this.cancelOnTouchOutside = cancel1;
    }

    private String message;

    /**
     * 设置消息
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    private String buttonText;

    @Override
    public void onClick(View v) {
        // The numeric case is the same id onCreateView uses to find cancelLayout.
        switch (v.getId()) {
            case R.id.btn_ensure:
                if (null != listener) {
                    // Always passes an empty string and does not dismiss the dialog.
                    listener.onConfirm("");
                }
                break;
            case 2131297726:
                if (null != listener) {
                    listener.cancel();
                }
                dismiss();
                break;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2131952244);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // With the back key disabled, the event is consumed so the dialog stays open.
                // Otherwise the hide-navigation flag is set on descText, and returning false lets
                // the default back handling go ahead.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!backKeyEnabled) {
                        return true;
                    }
                    descText.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
                return false;
            }
        });
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2131493512, container, false);
        iconImage = view.findViewById(R.id.icon_image);
        cancelLayout = view.findViewById(2131297726);
        cancelLayout.setOnClickListener(this);
        closeImage = view.findViewById(R.id.iv_close);
        // Applied only for a nonzero resource id; otherwise the layout's own background stays.
        if (backgroundRes != 0) {
            iconImage.setBackgroundResource(backgroundRes);
        }
        descText = view.findViewById(R.id.tv_desc);
        // A message that StringUtil.stringEmpty treats as empty is shown as an empty string.
        descText.setText(StringUtil.stringEmpty(message) ? "" : message);

        confirmButton = view.findViewById(R.id.btn_ensure);
        confirmButton.setOnClickListener(this);
        // buttonText replaces the layout's label only when it is not empty.
        if (!StringUtil.stringEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }

        return view;
    }


    public void setListener(ChatTipsListener listener) {
        this.listener = listener;
    }

    public interface ChatTipsListener {
        void onConfirm(String result);
        void cancel();
    }

}
