/*
 * Checks whether strings hold digits or signed integers, and maps strings to Boolean values.
 */
package com.obdario.control.util;

/**
 * 用于数字检查的工具类
 * 
 */
public class NumberCheckUtil {

	public NumberCheckUtil() {
		super();
	}
	
	public static boolean isDigits(String expr) {

		if (expr == null || "".equals(expr)) {
			return false;
		} else {			
			// The text is non-empty here, so \d* means every character is an ASCII digit: "007"
			// gives true, "1.5" false.
			return expr.matches("\\d*");
		}
	}

	public static boolean isNumeric(String str, boolean m) {

		boolean result = false;
        if (m) {
            if (str != null && !"".equals(str)) {
			    // "-" alone also matches, since \d* allows no digits; toBoolean guards against it.
			    result = str.matches("[-]{0,1}\\d*");
		    }
        } else {
            result = isDigits(str);
        }

		return result;
	}

	/**
	 * "true" (any case when ignorecase is set) and non-zero numbers are true; anything else is
	 * false.
	 */
	public static Boolean toBoolean(String str, boolean ignorecase) {
		if (str == null) {
			return Boolean.FALSE;
		}
		String s = str.trim();
		if (ignorecase ? "true".equalsIgnoreCase(s) : "true".equals(s)) {
			return Boolean.TRUE;
		}
		if (isNumeric(s, true) && s.length() > 0 && !"-".equals(s)) {
			// Any digits other than all zeros give true: "12" and "-3" are true, "-00" is false.
			return !s.matches("-?0+");
		}
		return Boolean.FALSE;
	}
}
