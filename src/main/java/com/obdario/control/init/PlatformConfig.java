package com.obdario.control.init;

import android.os.Build;

/**
 * 运行平台的参数：系统 SDK 版本与默认字符集
 */
public class PlatformConfig {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String defaultCharset = "UTF-8";
}
