package com.obdario.network.api.json;

/**
 * Reading values out of JSON objects (getInt, getString ...) under the name some screens use:
 * JsonUtils' reads.
 */
public class JsonReadUtil extends JsonUtils {
}
