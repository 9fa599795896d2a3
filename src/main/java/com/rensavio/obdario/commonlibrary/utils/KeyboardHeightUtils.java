package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The height of the soft keyboard as last measured (px), kept so that panels shown in its place
 * have its size before the keyboard opens again; 0 until one was measured.
 */
public class KeyboardHeightUtils {
    private static final String KEY_KEYBOARD_HEIGHT = "common_KEY_KEYBOARD_HEIGHT";

    public static int getKeyboardHeight() {
        return PreferenceManager2.getInstance().getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void saveKeyboardHeight(int height) {
        if (height > 0) {
            PreferenceManager2.getInstance().putInt(KEY_KEYBOARD_HEIGHT, height);
        }
    }
}
