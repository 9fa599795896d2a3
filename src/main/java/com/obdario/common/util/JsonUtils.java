package com.obdario.common.util;

import com.obdario.control.tools.AppLogs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析工具
 */
public class JsonUtils {
    /**
     * Keeps only the text from the first '{' to the last '}', so a reply wrapped in other text
     * still parses. Null input, no braces or bad JSON all end in the catch: the result is an empty
     * object if createEmptyObjectOnError is set, else null.
     */
    public static JSONObject parseJsonObject(String result, boolean createEmptyObjectOnError) {
        JSONObject object;
        try {
            // 去除符合json格式外的数据
            result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
            object = new JSONObject(result);
        } catch (Exception e) {
            AppLogs.e("Casey", e.getLocalizedMessage());
            if (createEmptyObjectOnError) {
                object = new JSONObject();
            } else {
                object = null;
            }
        }
        return object;
    }

    /**
     * All getters return the default, or null, for a null json instead of throwing.
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        int result = defaultValue;
        if (json != null) {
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
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        String result = defaultValue;
        if (json != null) {
            result = json.optString(key, defaultValue);
        }
        return result;
    }
}
