package com.rensavio.obdario.commonlibrary.prefs;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The app's preferences under another name: the same store and calls as PreferenceManager2.
 */
public class SharedPreferencesHelper extends PreferenceManager2 {
}
