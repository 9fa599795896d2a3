package com.rensavio.obdario.commonlibrary.utils;

import android.text.TextUtils;

public class ParseUtils {
	public static float toFloat(String data) {
		if (com.misalia.StringUtils2.isEmpty(data))
			return 0.0f;
		try {
			return Float.parseFloat(data);
		} catch (Exception e) {
			return 0.0f;
		}
	}

	/**
	 * Empty, non-numeric or out-of-int-range input all give 0, so a parsed "0" looks the same as a
	 * failure. toIntOrDefault keeps them apart.
	 */
	public static int toInt(String data) {
		if (com.misalia.StringUtils2.isEmpty(data))
			return 0;
		int id = 0;
		try {
			id = Integer.parseInt(data);
		} catch (Exception e) {
		}

		return id;
	}

	public static int toIntOrDefault(String data, int defaultVal) {
		if (com.misalia.StringUtils2.isEmpty(data))
			return defaultVal;
		int id = 0;
		try {
			id = Integer.parseInt(data);
		} catch (Exception e) {
			return defaultVal;
		}
		return id;
	}

	public static long toLong(String data) {
		if (com.misalia.StringUtils2.isEmpty(data))
			return 0;
		long id = 0;
		try {
			id = Long.parseLong(data);
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * This parses data as a number in the given radix and returns the character for that code
	 * point. For example, "41" with radix 16 gives "A". Bad digits or an invalid code point give
	 * "".
	 */
	public static String toCodePointString(String data, int radix) {
		if (com.misalia.StringUtils2.isEmpty(data)) {
			return "";
		} else {
			try {
				return String.valueOf(Character.toChars(Integer.parseInt(data, radix)));
			} catch (Exception e) {
				return "";
			}
		}
	}

	public static String nullToEmpty(String data) {
		if(TextUtils.isEmpty(data)) {
			return "";
		} else {
			return data;
		}
	}

	/** The same as nullToEmpty, under the name the chat tips call. */
	public static String normalize(String data) {
		return nullToEmpty(data);
	}

	/** The same as toInt, under the name the family task dialog calls. */
	public static int parseInt(String data) {
		return toInt(data);
	}

	/** The same as nullToEmpty, under the name the list dialog's title calls. */
	public static String formatText(String data) {
		return nullToEmpty(data);
	}

	/** The same as nullToEmpty, under the name the report dialog calls. */
	public static String toNonNullString(String data) {
		return nullToEmpty(data);
	}

	/** The same as toLong, under the name the video chat calls. */
	public static long parseLong(String data) {
		return toLong(data);
	}

	/** The same as nullToEmpty, under the name the story detail's emoji panel calls (the emoji's text as it goes into the input). */
	public static String parseEmoji(String data) {
		return nullToEmpty(data);
	}

}
