package com.rensavio.obdario.commonlibrary.tools;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The app's settings of {@link PreferenceManager2} under the name some callers use.
 */
public class KvStore extends PreferenceManager2 {
}
