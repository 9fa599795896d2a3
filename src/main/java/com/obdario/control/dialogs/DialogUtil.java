package com.obdario.control.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示：静态方法在主线程以 Toast 显示一句文字，type 为调用处区分的提示类型（0 成功、1 失败、3 提醒），
 * 几种类型显示方式相同；实例为页面持有的提示框，setAutoDismiss(true) 时显示两秒后自动关闭
 */
public class DialogUtil {

    private static final long AUTO_DISMISS_MILLIS = 2000L;
    private static DialogUtil instance;

    private Context context;
    private Boolean configFlag;
    private String message;
    private boolean autoDismiss;
    private boolean cancelable = true;
    private AlertDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DialogUtil() {
    }

    public DialogUtil(Context context, Boolean configFlag) {
        this.context = context;
        this.configFlag = configFlag;
    }

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /** 生成（不显示）一个 Toast */
    public static Toast makeToast(Context context, String msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }

    public static void show(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(Context context, String msg, int type) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg, int type) {
        show(context, msg);
    }

    public static void showToast(Context context, String msg, int type) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg, int type) {
        show(context, msg);
    }

    public static void showTipDialog(Context context, String msg, int type) {
        show(context, msg);
    }

    public static void showMessageDialog(Context context, String msg, int type) {
        show(context, msg);
    }

    public static void showDialog(Context context, String msg, int type) {
        show(context, msg);
    }

    public static void showDefaultMessage(Context context, String msg) {
        show(context, msg);
    }

    public Boolean getConfigFlag() {
        return configFlag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** 显示提示框；type 同静态方法 */
    public void show(int type) {
        if (context == null) {
            return;
        }
        dismissDialog();
        dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable).create();
        dialog.show();
        if (autoDismiss) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, AUTO_DISMISS_MILLIS);
        }
    }

    public void dismissDialog() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // 页面已销毁
            }
        }
        dialog = null;
    }

    public void dismiss() {
        dismissDialog();
    }
}
