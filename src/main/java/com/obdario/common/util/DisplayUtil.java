package com.obdario.common.util;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * dp 与像素的换算（DensityUtils 的另一名字）
 */
public class DisplayUtil extends DensityUtils {
}
