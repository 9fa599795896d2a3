package com.obdario.control.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示：在主线程以 Toast 显示一句文字。type 为调用处区分的提示类型（0 成功、1 失败、3 提醒），
 * 三种提示显示方式相同
 */
public class DialogUtil {

    private static DialogUtil instance;

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public static void makeToast(final Context context, final String msg, final int duration) {
        if (context == null || msg == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }

    public static void show(Context context, String msg) {
        makeToast(context, msg, Toast.LENGTH_SHORT);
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
}
