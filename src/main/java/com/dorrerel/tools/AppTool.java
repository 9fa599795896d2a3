package com.dorrerel.tools;

import android.provider.Settings;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * 工具类：同 com.obdario.common.util.AppTool，另提供 getAndroidId
 */
public class AppTool extends com.obdario.common.util.AppTool {

    /**
     * 设备的 ANDROID_ID，取不到时返回 ""
     */
    public static String getAndroidId() {
        if (SdkConfig.AppContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(SdkConfig.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
