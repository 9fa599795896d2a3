package com.obdario.common.util;

import com.obdario.pushlib.RomUtils;

/**
 * 安装包的渠道版本与手机厂商系统
 */
public class AppVariant {

    /** This build's flavour: the main app. */
    public static final String FLAVOR = "main";

    public static boolean isMainFlavor() {
        return "main".equals(FLAVOR);
    }

    public static boolean isLiteFlavor() {
        return "lite".equals(FLAVOR);
    }

    public static boolean isMarketFlavor() {
        return "market".equals(FLAVOR);
    }

    public static boolean isCallFlavor() {
        return "call".equals(FLAVOR);
    }

    /** The phone maker's system: MIUI, EMUI, OPPO, VIVO, FLYME, or "" for any other. */
    public static String getRomName() {
        switch (RomUtils.getRomType()) {
            case RomUtils.SYS_MIUI:
                return "MIUI";
            case RomUtils.SYS_EMUI:
                return "EMUI";
            case RomUtils.SYS_OPPO:
                return "OPPO";
            case RomUtils.SYS_VIVO:
                return "VIVO";
            case RomUtils.SYS_FLYME:
                return "FLYME";
            default:
                return "";
        }
    }

    /** MIUI shows the launcher badge from the notification's message count. */
    public static boolean isBadgeByNotification() {
        return "MIUI".equals(getRomName());
    }
}
