package com.rensavio.obdario.commonlibrary.utils;

/**
 * The helpers of {@link ListUtils}, under the name some callers use.
 */
public class CollectionUtil extends ListUtils {
}
