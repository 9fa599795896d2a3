package com.obdario.common.util;

/**
 * The string checks (isBlank, isNotBlank ...) under the name some screens use: StringUtil2's.
 */
public class StringCheckUtil extends StringUtil2 {
}
