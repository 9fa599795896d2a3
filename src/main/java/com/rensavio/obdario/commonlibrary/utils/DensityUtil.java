package com.rensavio.obdario.commonlibrary.utils;

/**
 * The same conversions as {@link DensityUtils}, under the name some callers use.
 */
public class DensityUtil extends DensityUtils {
}
