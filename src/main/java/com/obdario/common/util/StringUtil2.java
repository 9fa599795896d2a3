/*
 * Parses strings into numbers with fallbacks, tests for empty or blank text, and reshapes text by
 * escaping regex characters, taking the last path segment and removing tag markup. Most number
 * parsers first treat blank text, including the literal "null" or "NULL", as the fallback, then
 * turn any parse exception into that same fallback. Many public methods are aliases that forward
 * to one of these, so each behaves like the method it calls, including its fallback value.
 */
package com.obdario.common.util;

import android.text.TextUtils;

import com.obdario.control.util.NumberCheckUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作公共类
 */
public class StringUtil2 {

    /**
     * 星座名称
     */
    private static final String[] zodiacNames = {
            "摩羯座", "水瓶座", "双鱼座",
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座"
    };

    /**
     * 字符串类型转换为布尔型
     *
     * @return
     */
    public static Boolean parseBoolean(Object obj, boolean ignorecase) {
        // Null and "" give FALSE. Any other text, including whitespace only, goes to
        // NumberCheckUtil.toBoolean with the ignorecase flag.
        if (obj != null && !obj.toString().equals("")) {
            return NumberCheckUtil.toBoolean(obj.toString(), ignorecase);
        }
        return Boolean.FALSE;
    }

    /**
     * 判断一个字符串是否为空,空字符串也属于为空
     */
    public static boolean isEmpty2(String tmpStr) {
        return tmpStr == null || "".equals(tmpStr);
    }

    /**
     * 字符串转换为 Integer 类型
     */
    public static Integer parseInteger(String str) {
        // The fallback here is -1, unlike toInteger, which returns 0.
        return parseIntegerOrDefault(str, -1);
    }

    /**
     * 字符串转换为 Integer 类型
     */
    public static Integer parseIntegerOrDefault(String str, Integer defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        String newStr = str.trim();
        if (newStr.length() == 0) {
            return defaultValue;
        }
        // The text is parsed only when NumberCheckUtil.toBoolean accepts it. Otherwise the
        // fallback is returned without trying Integer.parseInt.
        if (!parseBoolean(newStr, true)) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(newStr);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 字符串转换为 long 类型
     */
    public static long parseLong(String str) {
        return parseLongOrDefault(str, 0);
    }

    /**
     * 字符串转换为 long 类型
     */
    public static long parseLongOrDefault(String str, long defaultValue) {
        // There is no trimming and no isBlank check here. " 5" fails Long.valueOf and gives the
        // fallback, as do "null" and values beyond the long range.
        long i = defaultValue;
        try {
            if (str != null && !"".equals(str)) {
                i = Long.valueOf(str);
            }
        } catch (Exception e) {
        }
        return i;
    }

    public static double parseDouble(String str) {
        double d = 0D;
        try {
            if (isBlank(str)) {
                return d;
            } else {
                // Double.valueOf ignores surrounding whitespace, so " 1.5 " gives 1.5, while the
                // int and long parsers here reject the same padding.
                d = Double.valueOf(str);
                return d;
            }
        } catch (Exception e) {
            return d;
        }

    }

    public static double parseDoubleOrDefault(String str, double defaultValue) {
        double d = defaultValue;
        try {
            if (isBlank(str)) {
                return d;
            } else {
                d = Double.parseDouble(str);
                return d;
            }
        } catch (Exception e) {
            return d;
        }

    }

    public static float parseFloat(String str) {
        float value = 0f;
        if (isBlank(str)) {
            return value;
        }
        try {
            value = Float.valueOf(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static int parseIntOrZero(String str) {
        int value = 0;
        if (isBlank(str)) {
            return value;
        }
        try {
            value = Integer.valueOf(str);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取错误默认值
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int value = defaultValue;
        // After the blank check, str is not trimmed, so " 7" gets the fallback because
        // Integer.parseInt rejects spaces. Values beyond the int range also get the fallback.
        if (isBlank(str)) {
            return value;
        }
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static long parseLongOrZero(String str) {
        long value = 0L;
        if (isBlank(str)) {
            return value;
        }
        try {
            value = Long.valueOf(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static long parseLongOrFallback(String str, long defaultValue) {
        long value = defaultValue;
        if (isBlank(str)) {
            return value;
        }
        try {
            value = Long.valueOf(str);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 特殊标记转换，无特殊标记不处理
     * .*+?^=!:${}()|[]\/
     */
    public static String escapeRegex(String sRegex) {
        if (!TextUtils.isEmpty(sRegex)) {
            // The backslash is replaced first, so the backslashes added for the later characters
            // are not doubled. For example, "a.b$" becomes "a\.b\$". Only these fourteen
            // characters are escaped.
            String[] array = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String symble : array) {
                if (sRegex.contains(symble)) {
                    sRegex = sRegex.replace(symble, "\\" + symble);
                }
            }
        }
        return sRegex;
    }

    /**
     * null->""
     */
    public static String nullToEmpty(String string) {
        // TextUtils.isEmpty is true for null and "", so only null is changed.
        return TextUtils.isEmpty(string) ? "" : string;
    }

    /**
     * 截取路径最后端的名字
     */
    public static String lastPathSegment(String path) {
        if (isBlank(path)) {
            return "";
        } else {
            // split drops trailing empty pieces, so "a/b/" gives "b", and "/" splits into no
            // pieces, giving "".
            String[] arrs = path.split("/");
            return arrs.length == 0 ? "" : arrs[arrs.length - 1];
        }
    }

    /**
     * 判断字符是否是数字
     */
    public static boolean isDigits(String string) {
        try {
            // The pattern also matches "", so empty text counts as digits. A null string throws
            // inside matcher and gives false.
            if (!Pattern.compile("[0-9]*").matcher(string).matches())
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * <tag color="xxxxxx">标签名</tag>的格式
     *
     * 去掉<tag color=\"ffffff\">和</tag>，只保留中间的字符
     */
    public static String stripTagMarkup(String json) {
        // Works one tag per pass. When an opening <tag ..."> exists, the first text between "> and
        // </tag> replaces the first whole <tag…</tag>, and the method recurses until no opening
        // tag is left or no closing text is found. For example, hi <tag color="ffffff">A</tag>!
        // becomes hi A!.
        Pattern pattern = Pattern.compile("<tag.*?\">");
        Matcher matcher = pattern.matcher(json);
        if (matcher.find()) {
            pattern = Pattern.compile("(?<=\">).*?(?=</tag>)");
            matcher = pattern.matcher(json);
            if (matcher.find()) {
                String tag = matcher.group(0);
                // quoteReplacement keeps a $ or \ inside the kept text from being read as a group
                // reference.
                json = Pattern.compile("<tag.*?</tag>").matcher(json).replaceFirst(Matcher.quoteReplacement(tag));
                json = stripTagMarkup(json);
            }
        }
        return json;
    }

    public static String incrementString(String number) {
        return addToString(number, 1);
    }

    public static String addToString(String number, int num) {
        String result = "";
        if (isEmpty2(number)) {
            number = "0";
        }
        int n = 0;
        try {
            // Text that does not parse counts as 0, so "abc" plus 1 gives "1". The sum wraps at
            // the int range, so "2147483647" plus 1 gives "-2147483648".
            n = Integer.valueOf(number);
        } catch (Exception e) {
        }
        n = n + num;
        result = String.valueOf(n);
        return result;
    }

    public static boolean isBlank(String source) {
        // The text is trimmed before testing, so "  null " is blank, while a mixed-case value such
        // as "Null" is not.
        return source == null ||
                "".equals(source.trim()) ||
                "NULL".equals(source.trim()) ||
                "null".equals(source.trim());
    }

    public static boolean isNotBlank(String source) {
        return source != null &&
                !"".equals(source.trim()) &&
                !"NULL".equals(source.trim()) &&
                !"null".equals(source.trim());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    /**
     * Digits only, and at least one.
     */
    public static boolean isNumber(String str) {
        return !isEmpty(str) && isDigits(str);
    }

    public static boolean isNumeric(String str) {
        return isNumber(str);
    }

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    public static String orEmpty(String str) {
        return emptyIfNull(str);
    }

    public static String nonNull(String str) {
        return emptyIfNull(str);
    }

    public static String safeString(String str) {
        return emptyIfNull(str);
    }

    public static String safeText(String str) {
        return emptyIfNull(str);
    }

    public static String safeUrl(String str) {
        return emptyIfNull(str);
    }

    public static String toSafeString(String str) {
        return emptyIfNull(str);
    }

    public static String toDisplayText(String str) {
        return emptyIfNull(str);
    }

    public static String normalize(String str) {
        return emptyIfNull(str);
    }

    public static String parseTime(String str) {
        return emptyIfNull(str);
    }

    public static String getImageUrl(String str) {
        return emptyIfNull(str);
    }

    /**
     * The emoji text as it goes into an input field (its format content, "" for null).
     */
    public static String formatEmoji(String str) {
        return emptyIfNull(str);
    }

    public static String formatEmojiText(String str) {
        return formatEmoji(str);
    }

    public static String parseEmoji(String str) {
        return formatEmoji(str);
    }

    /**
     * Removes the mention markup <tag url="...">@name</tag>, keeping the @name.
     */
    public static String stripAtTags(String str) {
        // Null or "" is returned as "" without running the regexes, since Pattern.matcher throws
        // on null.
        return isEmpty(str) ? emptyIfNull(str) : stripTagMarkup(str);
    }

    public static String increase(String number) {
        return incrementString(number);
    }

    /**
     * The text when it is a number, else "0".
     */
    public static String normalizeNumber(String str) {
        try {
            // A null str throws here and ends as "0". Anything Double.parseDouble accepts is
            // returned as trimmed text, so "NaN" and "1e3" pass unchanged.
            Double.parseDouble(str.trim());
            return str.trim();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * The int value, 0 for empty or bad input.
     */
    public static int parseInt(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static int parseInt(String str, int defaultValue) {
        return parseIntOrDefault(str, defaultValue);
    }

    public static int toInt(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static int toInt(String str, int defaultValue) {
        return parseIntOrDefault(str, defaultValue);
    }

    public static int toIntOrDefault(String str, int defaultValue) {
        return parseIntOrDefault(str, defaultValue);
    }

    public static Integer toInteger(String str) {
        // The int result is boxed, so bad input gives 0 rather than the -1 of parseInteger.
        return parseIntOrDefault(str, 0);
    }

    public static long toLong(String str) {
        // parseLongOrDefault skips the isBlank check, so "null" gives 0 only through the caught
        // parse exception.
        return parseLongOrDefault(str, 0L);
    }

    public static double toDouble(String str) {
        return parseDoubleOrDefault(str, 0d);
    }

    public static float toFloat(String str) {
        // Parses as a double and then narrows to float, so blank text and parse failures give 0.
        return (float) parseDoubleOrDefault(str, 0d);
    }

    public static double parseNumber(String str) {
        return parseDoubleOrDefault(str, 0d);
    }

    /**
     * The text shown enlarged: the message body without its tag markup.
     */
    public static String convertBodyText(String str) {
        return isEmpty(str) ? emptyIfNull(str) : stripTagMarkup(str);
    }

    public static String convertReplyText(String str) {
        return convertBodyText(str);
    }

    /**
     * The last path segment of a url or path, "" for blank.
     */
    public static String getFileName(String path) {
        return lastPathSegment(path);
    }

    public static String toFileName(String path) {
        return lastPathSegment(path);
    }

    public static double toNumber(String str) {
        return parseDoubleOrDefault(str, 0d);
    }

    public static String valueOf(String str) {
        return emptyIfNull(str);
    }

    public static long parseLong(String str, long defaultValue) {
        return parseLongOrDefault(str, defaultValue);
    }
}
