package com.rensavio.android.sdk.utils;

import com.misalia.StringUtils2;

/**
 * The string helpers of {@link StringUtils2}, under the name some callers use.
 */
public class StringUtils extends StringUtils2 {
}
