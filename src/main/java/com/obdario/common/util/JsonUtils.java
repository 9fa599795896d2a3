/*
 * Null-tolerant helpers over org.json and Gson: parsing text into a JSONObject, JSONArray, string
 * list or typed object, and reading fields with defaults. Many methods are aliases that delegate
 * to parseJsonObject, getJsonObject, parse(String, Class) or toJsonString. Parse failures are
 * logged and turned into null, an empty object or an empty list rather than thrown.
 */
package com.obdario.common.util;

import com.obdario.control.tools.AppLogs;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * JSON解析工具
 */
public class JsonUtils {
    public static JSONObject parseJsonObject(String result, boolean createEmptyObjectOnError) {
        JSONObject object;
        try {
            // 去除符合json格式外的数据
            result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
            object = new JSONObject(result);
        } catch (Exception e) {
            AppLogs.e("Casey", e.getLocalizedMessage());
            // The flag chooses between an empty object, which callers can read without null
            // checks, and null.
            if (createEmptyObjectOnError) {
                object = new JSONObject();
            } else {
                object = null;
            }
        }
        return object;
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        int result = defaultValue;
        if (json != null) {
            // optInt falls back to defaultValue when the key is missing or not a number; numeric
            // strings such as "12" are coerced.
            result = json.optInt(key, defaultValue);
        }
        return result;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray result = null;
        if (json != null) {
            result = json.optJSONArray(key);
        }
        return result;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject result = null;
        if (json != null) {
            result = json.optJSONObject(key);
        }
        return result;
    }

    public static String getString(JSONObject json, String key) {
        // A null default means a missing key gives null.
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        String result = defaultValue;
        if (json != null) {
            // optString turns non-string values into their text, e.g. 5 becomes "5".
            result = json.optString(key, defaultValue);
        }
        return result;
    }

    public static JSONObject parse(String result, boolean createEmptyObjectOnError) {
        return parseJsonObject(result, createEmptyObjectOnError);
    }

    public static JSONObject parseJson(String result, boolean createEmptyObjectOnError) {
        return parseJsonObject(result, createEmptyObjectOnError);
    }

    public static JSONObject parseObject(String result, boolean createEmptyObjectOnError) {
        return parseJsonObject(result, createEmptyObjectOnError);
    }

    public static JSONObject toJsonObject(String result, boolean createEmptyObjectOnError) {
        return parseJsonObject(result, createEmptyObjectOnError);
    }

    /**
     * The JSON text of a config; with trimToObject set, only the part from the first '{' to the
     * last '}' ("" when there is none).
     */
    public static String getConfigJson(String json, boolean trimToObject) {
        if (json == null) {
            return "";
        }
        if (!trimToObject) {
            return json;
        }
        int start = json.indexOf('{');
        int end = json.lastIndexOf('}');
        // e.g. x{}y gives {}; }{ gives "" because the last '}' comes before the first '{'.
        return start >= 0 && end > start ? json.substring(start, end + 1) : "";
    }

    public static JSONArray getJSONArray(String json, String key) {
        // Bad text yields a null object, and getJsonArray then returns null rather than throwing.
        return getJsonArray(parseJsonObject(json, false), key);
    }

    /**
     * The text of a stored snapshot: "" for null; the tag names the snapshot in logs only.
     */
    public static String parse(String content, String tag) {
        return content == null ? "" : content;
    }

    /**
     * The strings of a JSON array text; empty for null or bad text.
     */
    public static LinkedList<String> parseStringList(String json) {
        LinkedList<String> list = new LinkedList<>();
        try {
            // A parse error is thrown before any element is added, so the list is either complete
            // or empty; non-string elements are added as their text.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            AppLogs.e("JsonUtils", String.valueOf(e.getLocalizedMessage()));
        }
        return list;
    }

    /**
     * Gson parse of json into c; null for empty or bad JSON.
     */
    public static <T> T parse(String json, Class<T> c) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // A new Gson per call; syntax errors are caught below, e.g. "{" gives null.
            return new Gson().fromJson(json, c);
        } catch (Exception e) {
            AppLogs.e("JsonUtils", String.valueOf(e.getLocalizedMessage()));
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> c) {
        return parse(json, c);
    }

    public static String toJsonString(Object object) {
        // A null object is written as the text null.
        return new Gson().toJson(object);
    }

    public static String toJson(Object object) {
        return toJsonString(object);
    }

    /**
     * Gson parse of json into the given type (a TypeToken's type for generics); null for empty
     * or bad JSON.
     */
    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            AppLogs.e("JsonUtils", String.valueOf(e.getLocalizedMessage()));
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }
}
