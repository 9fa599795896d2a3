package com.rensavio.obdario.commonlibrary.helper;

/**
 * The app's settings of {@link PreferenceManager2} under the name some callers use.
 */
public class PreferenceManager extends PreferenceManager2 {
}
