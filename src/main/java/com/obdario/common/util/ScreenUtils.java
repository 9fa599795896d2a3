package com.obdario.common.util;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * The helpers of {@link DensityUtils}, under the name some callers use.
 */
public class ScreenUtils extends DensityUtils {
}
