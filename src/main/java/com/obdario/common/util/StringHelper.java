package com.obdario.common.util;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;

/**
 * 字符串工具（StringUtils2 的另一名字），另有数字解析与单行显示
 */
public class StringHelper extends StringUtils2 {

    /** The number in the text, 0 when it is none. */
    public static int toInt(String text) {
        return ParseUtils.toInt(text);
    }

    public static long parseLong(String text) {
        return ParseUtils.toLong(text);
    }

    /** The text on one line: line breaks become spaces. */
    public static String formatContent(String text) {
        return nullToEmpty(text).replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').trim();
    }
}
