package com.rensavio.android.sdk.util;

import com.misalia.StringUtils2;

/**
 * The helpers of {@link StringUtils2}, under the name some callers use.
 */
public class StringChecker extends StringUtils2 {
}
