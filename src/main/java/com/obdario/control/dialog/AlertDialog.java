package com.obdario.control.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.util.SystemEnum;

/**
 * 旧版页面使用的提示框：标题、文字、图标与按钮组合
 */
public class AlertDialog extends CustomizeDialogs {

    public AlertDialog(Context context) {
        super(context);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setDialogIcon(SystemEnum.DialogsIco icon) {
        setIcon(icon);
    }

    /** 按钮组合与点击回调 */
    public void setDialogType(SystemEnum.DialogType type, PickListener listener) {
        setupButtons(type, listener);
    }

    public void setButtonType(SystemEnum.DialogType type, PickListener listener) {
        setupButtons(type, listener);
    }

    /** 确定、取消、重试按钮的文字，空串保留原文字 */
    public void setButtonTexts(String okText, String cancelText, String retryText) {
        if (okButton != null && !TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (cancelButton != null && !TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (replyButton != null && !TextUtils.isEmpty(retryText)) {
            replyButton.setText(retryText);
        }
    }

    /** 按屏幕宽度设置窗口大小与位置 */
    public void applyLayout() {
        applyWindowParams();
    }

    public void applyStyle() {
        applyWindowParams();
    }
}
