/*
 * Keeps the keyboard height in a static field backed by the default shared preferences.
 * getKeyboardHeight reads the preference, with 300 dp converted to pixels as the default. When
 * that value is positive and differs from the cache, it goes through saveKeyboardHeight, which
 * commits only changed values and then updates the cache.
 */
package com.obdario.common.view.AutoHeightLayout;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.TypedValue;

public class KeyboardHeightStore {

    /**
     * A raw pixel seed; the first read replaces it, e.g. with 900 px at density 3 when nothing is
     * stored.
     */
    private static int keyboardHeight = 300;

    public static int getKeyboardHeight(Context context) {
        int defValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        int keyboardHeightFromConfig =  PreferenceManager.getDefaultSharedPreferences(context).getInt("DEF_KEYBOARDHEIGHT", defValue);
        if(keyboardHeightFromConfig > 0)
        {
            if (keyboardHeight != keyboardHeightFromConfig) {
                saveKeyboardHeight(context,keyboardHeightFromConfig);
            }
        }
        return keyboardHeight;
    }

    public static void saveKeyboardHeight(Context context, int keyboardHeight) {
        if (KeyboardHeightStore.keyboardHeight != keyboardHeight) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("DEF_KEYBOARDHEIGHT", keyboardHeight).commit();
        }
        KeyboardHeightStore.keyboardHeight = keyboardHeight;
    }
}
