package com.obdario.common.util;

/**
 * Permission checks and the dialog that sends the user to the system settings for a permission
 * (PermissionUtils under the name the first registration screen uses).
 */
public class PermissionTipUtil extends PermissionUtils {
}
