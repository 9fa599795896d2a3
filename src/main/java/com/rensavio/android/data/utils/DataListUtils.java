package com.rensavio.android.data.utils;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;

/**
 * ListUtils under the name the family screens call it by (isEmpty/isNotEmpty of lists, maps,
 * arrays and text).
 */
public class DataListUtils extends ListUtils {
}
