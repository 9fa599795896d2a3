package com.obdario.common.view.express;

import android.widget.TextView;

import com.obdario.common.util.face.FaceSpanUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 带表情的文字：[/名称] 换成表情图（FaceSpanUtil），按 key 缓存已建好的文字，release 时清空
 */
public class ExpressTextHelper {

    private static volatile ExpressTextHelper instance;
    private final Map<String, CharSequence> cache = new HashMap<>();

    public static ExpressTextHelper getInstance() {
        if (instance == null) {
            synchronized (ExpressTextHelper.class) {
                if (instance == null) {
                    instance = new ExpressTextHelper();
                }
            }
        }
        return instance;
    }

    public void setExpressText(String key, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            textView.setText("");
            return;
        }
        String cacheKey = key + "\n" + text;
        CharSequence built = cache.get(cacheKey);
        if (built == null) {
            built = FaceSpanUtil.createFaceString(textView.getContext(), text);
            cache.put(cacheKey, built);
        }
        textView.setText(built);
    }

    public void bindText(String key, TextView textView, String text) {
        setExpressText(key, textView, text);
    }

    public void release() {
        cache.clear();
    }
}
