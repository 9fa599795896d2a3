package com.obdario.common.dialog;

import android.content.Context;

/**
 * 通用提示框（登录、找回密码等页面使用）：标题、文字与按钮，按钮点击通过 CustomDialogCallback 回调
 */
public class CustomDialog extends CustomizeDialogs {

    /** 按钮回调；页面按需重写其中一个方法，三者都会被调用 */
    public abstract static class CustomDialogCallback {
        public void onDialogClick(CustomzieHelp.DialogPick dialogPick, CustomDialog dialog, Object param0, Object param1) {
        }

        public void onDialogPick(CustomzieHelp.DialogPick dialogPick, CustomDialog dialog, Object param0, Object param1) {
        }

        public void onPick(CustomzieHelp.DialogPick dialogPick, CustomDialog dialog, Object param0, Object param1) {
        }
    }

    /** 调用处附带的事件 id 与参数，原样随回调的 param0、param1 传回 */
    private int eventId;
    private int eventArg;

    public CustomDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setContentText(String message) {
        setMessageText(message);
    }

    public void setButtonText(String okText, String cancelText, String retryText) {
        setButtonTexts(okText, cancelText, retryText);
    }

    public void setButtons(String okText, String cancelText, String retryText) {
        setButtonTexts(okText, cancelText, retryText);
    }

    public void setCancelOnOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setTouchOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setType(int eventId, int eventArg) {
        this.eventId = eventId;
        this.eventArg = eventArg;
    }

    public void setExtra(int eventId, int eventArg) {
        setType(eventId, eventArg);
    }

    /** 设置按钮组合与点击回调 */
    public void setDialogCallback(CustomzieHelp.DialogType dialogType, final CustomDialogCallback callback) {
        setDialogTypeWithListener(dialogType, callback == null ? null : new DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick dialogPick, CustomizeDialogs dialogs, Object obj, Object obj2) {
                callback.onDialogClick(dialogPick, CustomDialog.this, eventId, eventArg);
                callback.onDialogPick(dialogPick, CustomDialog.this, eventId, eventArg);
                callback.onPick(dialogPick, CustomDialog.this, eventId, eventArg);
            }
        });
    }

    public void setCallback(CustomzieHelp.DialogType dialogType, CustomDialogCallback callback) {
        setDialogCallback(dialogType, callback);
    }

    public void setDialogType(CustomzieHelp.DialogType dialogType, CustomDialogCallback callback) {
        setDialogCallback(dialogType, callback);
    }
}
