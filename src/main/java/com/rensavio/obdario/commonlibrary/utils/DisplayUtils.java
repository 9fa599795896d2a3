package com.rensavio.obdario.commonlibrary.utils;

/**
 * The helpers of {@link DensityUtils}, under the name some callers use.
 */
public class DisplayUtils extends DensityUtils {
}
