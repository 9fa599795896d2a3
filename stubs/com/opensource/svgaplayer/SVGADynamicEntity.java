// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// Images and texts that replace named layers of an animation.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SVGADynamicEntity {

    private final HashMap<String, Object> images = new HashMap<>();
    private final HashMap<String, String> texts = new HashMap<>();
    private final HashSet<String> clickKeys = new HashSet<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    public void setDynamicImage(String url, String forKey) {
        images.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
    }

    public void setClickArea(List<String> clickKeys) {
        this.clickKeys.addAll(clickKeys);
    }
}
