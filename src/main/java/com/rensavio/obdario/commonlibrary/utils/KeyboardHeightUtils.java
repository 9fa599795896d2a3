package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 软键盘高度（px）：键盘弹出后记下，下次面板先按这个高度打开；没记过为 0
 */
public class KeyboardHeightUtils {

    private static final String KEY_KEYBOARD_HEIGHT = "common_KEY_KEYBOARD_HEIGHT";

    public static int getKeyboardHeight() {
        return PreferenceManager2.getInstance().getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    /** Only a positive height is kept. */
    public static void saveKeyboardHeight(int height) {
        if (height > 0) {
            PreferenceManager2.getInstance().putInt(KEY_KEYBOARD_HEIGHT, height);
        }
    }
}
