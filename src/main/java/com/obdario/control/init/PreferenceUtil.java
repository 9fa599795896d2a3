package com.obdario.control.init;

/**
 * The preference access of {@link PreferenceUtils}, under the name some callers use.
 */
public class PreferenceUtil extends PreferenceUtils {
}
