package com.obdario.common.util;

/**
 * The string helpers of {@link StringUtil2}, under the name some callers use (isEmpty,
 * nullToEmpty, toInt, parseLong).
 */
public class StringHelper extends StringUtil2 {
}
