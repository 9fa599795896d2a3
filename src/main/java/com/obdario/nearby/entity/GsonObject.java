package com.obdario.nearby.entity;

import java.util.Map;

/**
 * Wraps a map so that Gson can store and restore it as one JSON object (the watched names cache).
 */
public class GsonObject {

    private Map<String, String> object;

    public Map<String, String> getObject() {
        return object;
    }

    public void setObject(Map<String, String> object) {
        this.object = object;
    }
}
