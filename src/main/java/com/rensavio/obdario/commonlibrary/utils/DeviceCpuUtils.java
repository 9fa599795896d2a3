package com.rensavio.obdario.commonlibrary.utils;

import android.os.Build;

/**
 * The device's CPU: its preferred ABI (such as "arm64-v8a") and the VM's architecture (such as
 * "aarch64").
 */
public class DeviceCpuUtils {

    public static String getCpuArm() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    public static String getCpuArch() {
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }
}
