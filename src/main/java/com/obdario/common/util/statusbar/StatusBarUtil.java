package com.obdario.common.util.statusbar;

/**
 * The helpers of {@link StatusBarUtils}, under the name some callers use.
 */
public class StatusBarUtil extends StatusBarUtils {
}
