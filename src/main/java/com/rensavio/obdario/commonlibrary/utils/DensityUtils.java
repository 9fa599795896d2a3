package com.rensavio.obdario.commonlibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / sp / px 换算与屏幕尺寸. The int forms round to the nearest pixel; the float forms keep the
 * fraction.
 */
public class DensityUtils {

    private static float density(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    private static float scaledDensity(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().scaledDensity;
    }

    // ---- dp to px, rounded ----

    public static int dp2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int intDpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxExact(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxExact(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2pxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    // ---- dp to px, unrounded ----

    public static float dp2pxF(Context context, float dp) {
        return dp * density(context);
    }

    public static int dpToPxF(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** A fractional dp value in whole pixels, as its callers size views with it. */
    public static int dpToPxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int floatDp2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** A fractional dp value in whole pixels, as its callers size views with it. */
    public static int floatDpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    // ---- px to dp / sp ----

    public static int px2dp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int px2dp(float px) {
        return px2dp(null, px);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * scaledDensity(context) + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / scaledDensity(context) + 0.5f);
    }

    // ---- screen ----

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The px of dp with the given context's metrics.
     */
    public static int setup(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int setup(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
