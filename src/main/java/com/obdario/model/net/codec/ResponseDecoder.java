package com.obdario.model.net.codec;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把接口返回的文本解析为 JSON 对象；空文本或不是 JSON 对象时为 null
 */
public class ResponseDecoder {

    public static JSONObject decode(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return new JSONObject(response.trim());
        } catch (JSONException e) {
            return null;
        }
    }
}
