package com.rensavio.android.sdk.common.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 全局 Toast: shows a message on the main thread with the app context given to {@link #init}.
 * Empty messages are not shown. A new toast replaces the one on screen.
 */
public class ToastUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static ToastConfig config = new ToastConfig();
    private static Toast current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void setConfig(ToastConfig toastConfig) {
        if (toastConfig != null) {
            config = toastConfig;
        }
    }

    public static ToastConfig getConfig() {
        return config;
    }

    private static Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }

    private static void showAt(final Context ctx, final CharSequence text, final int duration, final int gravity, final int iconRes) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Context c = ctx != null ? ctx : context();
                if (c == null) {
                    return;
                }
                if (current != null) {
                    current.cancel();
                }
                Toast toast = Toast.makeText(c, text, duration);
                if (config.textColor != 0 || config.backgroundColor != 0 || iconRes != 0) {
                    TextView view = new TextView(c);
                    view.setText(text);
                    view.setGravity(Gravity.CENTER);
                    if (config.textColor != 0) {
                        view.setTextColor(config.textColor);
                    }
                    if (iconRes != 0) {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                    }
                    if (config.backgroundColor != 0) {
                        GradientDrawable bg = new GradientDrawable();
                        bg.setColor(config.backgroundColor);
                        bg.setCornerRadius(8 * c.getResources().getDisplayMetrics().density);
                        view.setBackground(bg);
                    }
                    int pad = config.paddingHorizontal;
                    view.setPadding(pad, pad / 2, pad, pad / 2);
                    toast.setView(view);
                }
                if (gravity == Gravity.CENTER && config.showCenter) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                current = toast;
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void show(CharSequence text) {
        showAt(null, text, Toast.LENGTH_SHORT, Gravity.BOTTOM, 0);
    }

    public static void show(Context context, CharSequence text, int duration) {
        showAt(context, text, duration, Gravity.BOTTOM, 0);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    public static void showTips(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }

    public static void showToastMessage(CharSequence text) {
        show(text);
    }

    public static void showSuccessToast(CharSequence text) {
        show(text);
    }

    public static void showResultToast(CharSequence text) {
        show(text);
    }

    public static void i(CharSequence text) {
        show(text);
    }

    public static void showLong(CharSequence text) {
        showAt(null, text, Toast.LENGTH_LONG, Gravity.BOTTOM, 0);
    }

    public static void showLongToast(CharSequence text) {
        showLong(text);
    }

    public static void showCenter(CharSequence text) {
        showAt(null, text, Toast.LENGTH_SHORT, Gravity.CENTER, 0);
    }

    public static void showCenterToast(CharSequence text) {
        showCenter(text);
    }

    public static void showWithIcon(Context context, CharSequence text, int iconRes) {
        showAt(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, iconRes);
    }

    public static void showIconToast(Context context, CharSequence text, int iconRes) {
        showWithIcon(context, text, iconRes);
    }
}
