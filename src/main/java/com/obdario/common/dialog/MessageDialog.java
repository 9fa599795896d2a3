package com.obdario.common.dialog;

import android.content.Context;

/**
 * 只显示一句话的提示框（如网络异常），按钮由 setDialogType 决定
 */
public class MessageDialog extends CustomizeDialogs {

    public MessageDialog(Context context) {
        super(context);
    }

    public void setContentText(String message) {
        setMessageText(message);
    }

    public void setContent(String message) {
        setMessageText(message);
    }

    public void setButtons(String okText, String cancelText, String retryText) {
        setButtonTexts(okText, cancelText, retryText);
    }
}
