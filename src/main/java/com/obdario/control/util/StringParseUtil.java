/*
 * Converts strings to int and long with fallbacks and tests strings for emptiness; several methods
 * are alternate names that delegate to one implementation. The parsers differ: parseInteger and
 * parseLongOrDefault accept only unsigned digit strings, while parseIntOrZero also accepts a sign.
 */
package com.obdario.control.util;

import com.obdario.control.tools.AppLogs;

/**
 * 字符串转换工具类
 * 
 */
public class StringParseUtil {

	/**
	 * 判断字符串是否为null或空字符串
	 */
	public static boolean isEmpty(String str) {
		return null == str || "".equals(str);
	}
	
    public static Integer parseInteger(String value, Integer defaultValue) {
        if (null == value) {
            return defaultValue;
        }

        // Trims before the digit check, so " 42 " gives 42. A sign fails the check, so "-5" gives
        // defaultValue.
        String v = value.trim();
        if (v.length() == 0) {
            return defaultValue;
        }

        if (StreamUtil.toBoolean(v)) {
            try {
				// Digits beyond the int range, such as "3000000000", throw here; the exception
				// goes to AppLogs.b and defaultValue is returned.
				defaultValue = Integer.parseInt(v);
			} catch (Exception e) {
				AppLogs.b(e);
			}
        }

        return defaultValue;
    }

	public static long parseLong(String value) {
        return parseLongOrDefault(value, 0L);
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            // No trimming here: " 5" and "-5" fail the digit check and return defaultValue, and an
            // overflowing value falls to the empty catch.
            if (null != value && !"".equals(value) && StreamUtil.toBoolean(value)) {
                defaultValue = Long.valueOf(value);
            }
        } catch (Exception e) {
        	
        }
        return defaultValue;
    }

	/**
	 * String类型转换Int类型, 失败时返回0
	 */
	public static int parseIntOrZero(String numStr) {
		if (isEmpty(numStr)) return 0;
		else {
			try {
				// Integer.valueOf accepts a leading sign, so "-5" gives -5, while " 5" or "abc"
				// throw and give 0.
				return Integer.valueOf(numStr);
			} catch (Exception e) {
				return 0;
			}	
		}
	}

	/**
	 * 判断字符串是为空或空字符　""
	 */
	public static boolean isBlankOrNullText(String nice) {
		// Compares the trimmed text, so "  null " counts as blank but "Null" does not.
		return null == nice || "".equals(nice.trim()) || "NULL".equals(nice.trim()) || "null".equals(nice.trim());
	}
	
	public static boolean isValidText(String nice) {
		return !(null == nice || "".equals(nice.trim()) || "NULL".equals(nice.trim()) || "null".equals(nice.trim()));
	}

	/**
	 * Returns the text between beginStr and the first occurrence of endStr after it.
	 */
	public static String substringBetween(String parseText, String beginStr, String endStr) {
		if (null == parseText || null == beginStr || null == endStr) return null;
		else {
			try {
				// A beginStr or endStr that is not found gives null. An empty endStr is found
				// right at beginPoz and gives "".
				if ("".equals(parseText)) return "";
				else {
					final int beginIndex = parseText.indexOf(beginStr);
					if (beginIndex > -1) {

						int beginPoz = beginIndex + beginStr.length();
						// endStr is searched from beginPoz, after beginStr. For
						// ("a]b[c]", "[", "]") endIndex is 5, so the result is
						// "c".
						int endIndex = parseText.indexOf(endStr, beginPoz);
						if (beginPoz == endIndex) {
							return "";
						} else if (endIndex > -1 && endIndex > beginPoz) {
							return parseText.substring(beginPoz, endIndex);
						}
					}
				}
			} catch (Exception e) {
				AppLogs.b(e);
			}
		}
		return null;
	}
		

	/* 各页面使用的其他方法名 */
	public static int parseInt(String numStr) {
		return parseIntOrZero(numStr);
	}

	public static int toInt(String numStr) {
		return parseIntOrZero(numStr);
	}

	/** 宽高等尺寸，失败时为 0 */
	public static int parseDimension(String numStr) {
		return parseIntOrZero(numStr);
	}

	/** id、计数等数字，失败时为 0 */
	public static long parseNumber(String value) {
		return parseLong(value);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmpty_New(String str) {
		return isEmpty(str);
	}

	public static boolean isBlank(String str) {
		// Unlike isBlankOrNullText, this does not treat the text "null" as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmptyValue(String str) {
		return isBlankOrNullText(str);
	}

	public static boolean validate(String str) {
		return isValidText(str);
	}
}
