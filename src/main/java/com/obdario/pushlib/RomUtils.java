package com.obdario.pushlib;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 识别手机厂商系统（MIUI、EMUI、ColorOS、Funtouch、Flyme），服务端下发的机型优先
 */
public class RomUtils {

    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_OPPO = "sys_oppo";
    public static final String SYS_VIVO = "sys_vivo";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OTHER = "sys_other";

    private static String romType;

    public static String getRomType() {
        if (!TextUtils.isEmpty(PushRegister.customRomType)) {
            return PushRegister.customRomType;
        }
        if (romType == null) {
            if (!TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))) {
                romType = SYS_MIUI;
            } else if (!TextUtils.isEmpty(getProp("ro.build.version.emui"))) {
                romType = SYS_EMUI;
            } else if (!TextUtils.isEmpty(getProp("ro.build.version.opporom"))) {
                romType = SYS_OPPO;
            } else if (!TextUtils.isEmpty(getProp("ro.vivo.os.version"))) {
                romType = SYS_VIVO;
            } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
                romType = SYS_FLYME;
            } else {
                romType = SYS_OTHER;
            }
        }
        return romType;
    }

    public static String getRomName() {
        return getRomType();
    }

    /** 荣耀手机且不是 MagicUI（无 ro.build.version.magic） */
    public static boolean isHonorWithoutMagicUi() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER) && TextUtils.isEmpty(getProp("ro.build.version.magic"));
    }

    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
