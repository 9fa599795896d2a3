package com.obdario.common.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 按类型解析 JSON；文本为空或格式不对时为 null
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
