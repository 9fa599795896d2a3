package com.rensavio.android.sdk.common;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;

/**
 * The empty checks of {@link ListUtils}, under the name some callers use.
 */
public class CollectionUtils extends ListUtils {
}
