package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏 / 导航栏: their heights, the transparent (immersive) status bar that screens draw under,
 * status bar colours with light or dark icons, and placeholder views sized to the status bar.
 */
public class BarHeightUtils {

    private static Resources res() {
        return Resources.getSystem();
    }

    private static int dimen(String name) {
        int id = res().getIdentifier(name, "dimen", "android");
        return id > 0 ? res().getDimensionPixelSize(id) : 0;
    }

    // ---- heights ----

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getBarHeight() {
        return getStatusBarHeight();
    }

    /** The status bar height, for the bar placeholder view. */
    public static int getBarHeight(View view) {
        return getStatusBarHeight();
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen("navigation_bar_height");
    }

    public static int getNavigationBarHeight(View view) {
        return dimen("navigation_bar_height");
    }

    public static int getNavBarHeight(View view) {
        return getNavigationBarHeight(view);
    }

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        int id = res().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res().getBoolean(id);
    }

    /** Whether the navigation bar takes room at the bottom of this activity's window now. */
    public static boolean isNavigationBarShow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int rootHeight = decor.getRootView().getHeight();
        return rootHeight > 0 && rootHeight - visible.bottom > 0
                && rootHeight - visible.bottom <= getNavigationBarHeight(activity);
    }

    public static boolean isBarShowing(Activity activity) {
        return isNavigationBarShow(activity);
    }

    public static boolean isBarShown(Activity activity) {
        return isNavigationBarShow(activity);
    }

    /** The height the window loses at the bottom (keyboard and navigation bar), in px. */
    public static int getKeyboardOffset(View view) {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int rootHeight = view.getRootView().getHeight();
        return Math.max(0, rootHeight - visible.bottom);
    }

    public static boolean needsKeyboardOffset(Activity activity) {
        return isNavigationBarShow(activity);
    }

    public static boolean isKeyboardVisible(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int rootHeight = decor.getRootView().getHeight();
        return getKeyboardOffset(decor) > rootHeight * 0.15f;
    }

    /** The height of the keyboard last seen open (by a KeyBoardChangeWatcher), 0 before one. */
    public static int getKeyboardHeight() {
        return KeyBoardChangeWatcher.lastKeyboardHeight;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Gives the placeholder view the height of the status bar. */
    public static void setBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight();
            view.setLayoutParams(lp);
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        }
    }

    // ---- status bar styles ----

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void initStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void immerseStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void initImmersive(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyImmersiveStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /** Dark status bar icons when light is set (for a light background), else light icons. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Colours the status bar with the colour resource; darkText gives dark icons.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        setStatusBarLightMode(activity, darkText);
    }
}
