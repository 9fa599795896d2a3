/*
 * Wraps org.json parsing and lookups, so callers can pass null objects or messy text and get a
 * default back instead of an exception.
 */
package com.obdario.network.api.json;

import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;

import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject parseJson(String json, boolean createIfInvalid) {
        if (StringUtil2.isNotBlank(json)) {
            try {
                // Keep only the part between the first '{' and the last '}'
                if (json.indexOf("{") > -1) {
                    json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
                }
            } catch (Exception ignored) {
            }
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                AppLogs.b(e);
            }
        }
        // Blank or unparseable text gives an empty object or null, as the flag chooses.
        if (createIfInvalid) {
            return new JSONObject();
        }
        return null;
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        // optInt also accepts numeric strings and falls back to the default when the key is
        // missing.
        return object != null ? object.optInt(key, defaultValue) : defaultValue;
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        if (object != null) {
            return object.optJSONObject(key);
        }
        return null;
    }

    public static String getString(JSONObject object, String key) {
        return getStringOrDefault(object, key, null);
    }

    public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
        return object != null ? object.optString(key, defaultValue) : defaultValue;
    }
}
