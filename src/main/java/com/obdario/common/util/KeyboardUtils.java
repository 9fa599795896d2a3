package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 *
 */
public class KeyboardUtils {
    public KeyboardUtils() {
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param view 目标控件
     */
    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // Does nothing unless the input method is active.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     *
     * @param context
     * @param view 目标控件
     */
    public static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view must hold focus, or the input method will not show for it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the system may decline.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 隐藏软键盘, under the name the search screens call it by. */
    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }
}
