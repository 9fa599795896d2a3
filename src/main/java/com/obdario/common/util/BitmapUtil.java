package com.obdario.common.util;

/**
 * 位图工具（BitmapUtils 的另一名字）
 */
public class BitmapUtil extends BitmapUtils {
}
