package com.rensavio.obdario.commonlibrary.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合判空工具. Empty means: null, a collection, map, array or text without elements, a number
 * not above 0, or false.
 */
public class ListUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue() <= 0;
        }
        if (obj instanceof Boolean) {
            return !((Boolean) obj);
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isNullOrEmpty(Object obj) {
        return isEmpty(obj);
    }

    public static boolean hasItems(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isValid(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isArrayNotEmpty(Object array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotNull(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean hasValue(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean isValidResult(Object result) {
        return result != null;
    }

    public static boolean isValidIndex(int index) {
        return index >= 0;
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }

    public static String getThreadName() {
        return Thread.currentThread().getName();
    }
}
