package com.rensavio.obdario.commonlibrary.utils;

/**
 * The emptiness checks of {@link ListUtils} under the name some callers use.
 */
public class CheckUtil extends ListUtils {
}
