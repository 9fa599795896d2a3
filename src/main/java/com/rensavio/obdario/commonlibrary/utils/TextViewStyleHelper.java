package com.rensavio.obdario.commonlibrary.utils;

/**
 * The font size adaptation under another name: getInstance().applyStyle(views) scales their text
 * as ViewHelper does.
 */
public class TextViewStyleHelper extends ViewHelper {
}
