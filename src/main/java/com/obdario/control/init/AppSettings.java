package com.obdario.control.init;

/**
 * The app's settings store under another name: the same preferences and calls as PreferenceUtils.
 */
public class AppSettings extends PreferenceUtils {
}
