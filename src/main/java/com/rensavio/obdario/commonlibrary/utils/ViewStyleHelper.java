package com.rensavio.obdario.commonlibrary.utils;

/**
 * The font scaling of {@link ViewHelper} under the name some callers use.
 */
public class ViewStyleHelper extends ViewHelper {
}
