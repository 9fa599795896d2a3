package com.rensavio.android.sdk.utils;

import com.misalia.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The string helpers of {@link StringUtils2}, under the name some callers use, with the number
 * parsing they call. Bad or empty numbers give 0.
 */
public class StringUtils extends StringUtils2 {

    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String str) {
        return toInt(str);
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double toDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static double parseDecimal(String str) {
        return toDouble(str);
    }

    /** The text, "" for null. */
    public static String valueOf(Object obj) {
        return nullToEmpty(obj);
    }

    public static ArrayList<String> toList(String[] array) {
        return array == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(array));
    }
}
