/*
 * Shows short messages through one static Toast that is created on first use and then reused, so a
 * new message replaces the text of the one on screen instead of queuing another. Empty or null
 * text is ignored by every method. showIconToast instead builds a separate Toast with an inflated
 * icon and text layout each time.
 */
package com.obdario.control.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

public class ToastUtil {

    /*
     * 显示Toast
     */
    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Falls back to the application instance when initToast has not created the toast.
        if (toast == null) {
            toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        // The duration is reset on each call, because the duration overload may have left it long.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shared by showToast, showToastAt and the duration overload; gravity set by showToastAt stays
     * on it for later calls.
     */
    private static Toast toast;

    public static void initToast(Context context) {

        // Only the first successful call matters; later calls keep the existing toast and the
        // context it was made with.
        if (toast == null) {
            try {
            	 toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
 			} catch (Exception e) {
 				AppLogs.a("=====initToast===e=="+e.getMessage());
 			}
           
        }
    }

    /*
     * 在底部指定偏移位置显示Toast
     */
    public static void showToastAt(String text, int xOffset, int yOffset) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.BOTTOM, xOffset, yOffset);
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /*
     * 图片+文字Toast
     */
    public static void showIconToast(Context context, String text, int IconID) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A zero icon id shows nothing at all.
        if (IconID == 0) {
            return;
        }
        // A local toast that shadows the field, so setting a custom view here leaves the shared
        // toast unchanged.
        Toast toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(2131495181, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_msg.setText(TextUtils.isEmpty(text) ? "" : text);
        iv_icon.setBackgroundResource(IconID);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void showShort(String text) {
        showToast(text);
    }

    /**
     * The shared toast with the given Toast duration (Toast.LENGTH_SHORT 0 or LENGTH_LONG 1); the
     * context is not needed, the toast lives on the application context.
     */
    public static void showToast(Context context, String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        // Any value other than Toast.LENGTH_LONG, such as 5, becomes short.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
