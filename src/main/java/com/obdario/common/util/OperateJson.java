/*
 * Wraps org.json parsing and reads so that a null object or a missing key gives a default instead
 * of an exception. ReadJsonString cuts a JSON object out of surrounding text, and the get* helpers
 * return the caller's default, or null, when the object is null.
 */
package com.obdario.common.util;

import com.obdario.control.tools.AppLogs;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperateJson {

	public static JSONObject ReadJsonString(String response, boolean is_return_empty_object) {
		JSONObject json_ret = null;
		try {
			// The input is trimmed from the first "{" to the last "}" inclusive. For example,
			// "ok{\"a\":1}\n" becomes {"a":1}. Input with no braces, null input or malformed JSON
			// throws, and the exception is caught below.
			response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
			json_ret = new JSONObject(response);
		} catch (Exception e) {
			AppLogs.PrintLog("Taylor", e == null ? "" : e.getLocalizedMessage());
			// On failure the method returns null unless the caller asked for an empty object.
			if (is_return_empty_object) {
				json_ret = new JSONObject();
			}
		}
		return json_ret;
	}

// 针对空JSONObject的操作封装
	public static double getDouble(JSONObject json, String key, double default_val) {
		if (json != null) {
			return json.optDouble(key, default_val);
		}
		return default_val;
	}

	public static int getInt(JSONObject json, String key, int default_val) {
		if (json != null) {
			return json.optInt(key, default_val);
		}
		return default_val;
	}

	public static long getLong(JSONObject json, String key, long default_val) {
		if (json != null) {
			return json.optLong(key, default_val);
		}
		return default_val;
	}

	public static String getString(JSONObject json, String key) {
		// Returns null both when json is null and when the key is absent.
		return getString(json, key, null);
	}

	public static String getString(JSONObject json, String key, String default_val) {
		if (json != null) {
			return json.optString(key, default_val);
		}
		return default_val;
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		if (json != null) {
			return json.optJSONArray(key);
		}
		return null;
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		if (json != null) {
			return json.optJSONObject(key);
		}
		return null;
	}

	public static JSONObject getJSONObject(JSONArray json, int index) {
		if (json != null) {
			return json.optJSONObject(index);
		}
		return null;
	}

}
