package com.obdario.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson: toJson and fromJson (into a class, or a TypeToken's type for generics). Bad
 * JSON throws Gson's JsonSyntaxException, as Gson does.
 */
public class GsonHelper {
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> c) {
        return gson.fromJson(json, c);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
