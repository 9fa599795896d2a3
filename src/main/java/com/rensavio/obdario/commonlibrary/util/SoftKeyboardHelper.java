package com.rensavio.obdario.commonlibrary.util;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;

/**
 * The keyboard watcher ({@link KeyBoardChangeWatcher}) under the name some screens use;
 * SoftKeyboardHelper.OnKeyboardChangeListener is its listener.
 */
public class SoftKeyboardHelper extends KeyBoardChangeWatcher {

    public SoftKeyboardHelper(Activity activity) {
        super(activity);
    }
}
