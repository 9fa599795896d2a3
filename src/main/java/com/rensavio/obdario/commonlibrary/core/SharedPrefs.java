package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The app's settings of {@link PreferenceManager2} under the name some callers use.
 */
public class SharedPrefs extends PreferenceManager2 {
}
