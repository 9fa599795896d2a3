package com.rensavio.obdario.commonlibrary.utils;

/**
 * The context checks of {@link ContextUtils}, under the name some callers use.
 */
public class ContextUtil extends ContextUtils {
}
