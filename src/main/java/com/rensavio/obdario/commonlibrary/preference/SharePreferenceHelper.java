package com.rensavio.obdario.commonlibrary.preference;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The app's settings of {@link PreferenceManager2} under the name some callers use.
 */
public class SharePreferenceHelper extends PreferenceManager2 {
}
