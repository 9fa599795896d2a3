package com.obdario.control.init;

/**
 * 应用默认偏好设置的读写，与 PreferenceUtils 为同一份存储
 */
public class AppPreferences extends PreferenceUtils {
}
