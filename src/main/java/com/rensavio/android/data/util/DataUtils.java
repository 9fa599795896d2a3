package com.rensavio.android.data.util;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;

/**
 * The emptiness checks of {@link ListUtils} under the name some callers use.
 */
public class DataUtils extends ListUtils {
}
