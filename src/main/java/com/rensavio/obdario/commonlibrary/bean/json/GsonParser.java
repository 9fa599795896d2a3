/*
 * Wraps a single Gson instance to turn JSON text into objects, by Class or by reflective Type, and
 * to turn objects back into JSON. Every parsing alias ends in parse or parseType. Those two catch
 * any exception, log it, report it through BuglyHelper.reportTagged and return null instead of
 * throwing, so callers must handle a null result.
 */
package com.rensavio.obdario.commonlibrary.bean.json;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

/**
 * @描述 gson 解析
 */
public class GsonParser {
    private Gson gson;

    public GsonParser() {
        gson = new Gson();
    }

    public <T> T parse(String json, Class<T> c) {
        try {
            // Primitives.wrap maps a primitive class such as int.class to Integer.class, so
            // casting the boxed Gson result succeeds instead of failing against a primitive Class.
            return Primitives.wrap(c).cast(gson.fromJson(json, (Type) c));
        } catch (Exception ex) {
            Logger.errorTagged("GsonParse", "" + ex.getMessage());
            BuglyHelper.reportTagged("Gson解析异常", "异常:" + ex.getLocalizedMessage());
        }
        // Reached only after an exception; Gson also yields null for null or empty input without
        // reaching this line.
        return null;
    }

    public <T> T parseType(String json, Type c) {
        try {
            // A Type can carry generic arguments, such as a TypeToken type for a List of beans,
            // which a Class cannot; the result is not checked against T.
            T t=gson.fromJson(json, c);
            return t;
        } catch (Exception ex) {
            Logger.errorTagged("GsonParse", "" + ex.getMessage());
            BuglyHelper.reportTagged("Gson解析异常", "异常:" + ex.getLocalizedMessage());
        }
        return null;
    }

    public String toJsonString(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> c) {
        return parse(json, c);
    }

    public <T> T parseObject(String json, Class<T> c) {
        return parse(json, c);
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJsonWithType(String json, Type type) {
        return (T) parseType(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return parseType(json, type);
    }

    public Object fromJsonByType(String json, Type type) {
        return parseType(json, type);
    }

    public Object fromJsonType(String json, Type type) {
        return parseType(json, type);
    }

    public String toJson(Object object) {
        return toJsonString(object);
    }

    public <T> T fromJsonByClass(String json, Class<T> c) {
        return parse(json, c);
    }

    public <T> T parseWithType(String json, Type type) {
        return fromJsonWithType(json, type);
    }
}
