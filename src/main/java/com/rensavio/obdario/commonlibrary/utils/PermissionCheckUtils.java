package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

import com.obdario.common.util.PermissionUtils;

/**
 * The permission checks of {@link PermissionUtils}, under the name some callers use.
 */
public class PermissionCheckUtils extends PermissionUtils {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int check(Context context, String permission) {
        return checkPermission(context, permission);
    }

    public static boolean isPermissionReady(Context context, String permission) {
        return hasPermission(context, permission);
    }
}
