package com.rensavio.obdario.commonlibrary.utils;

import com.obdario.common.util.PermissionUtils;

/**
 * The helpers of {@link PermissionUtils}, under the name some callers use.
 */
public class PermissionHelper extends PermissionUtils {
}
