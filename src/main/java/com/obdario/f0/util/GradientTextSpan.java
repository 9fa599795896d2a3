/*
 * A character style that puts a given shader on the paint each time the spanned text is drawn, so
 * GradientTextHelper's gradient colors that span.
 */
package com.obdario.f0.util;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class GradientTextSpan extends CharacterStyle {

    private Shader shader;

    public GradientTextSpan(Shader shader) {
        this.shader = shader;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setShader(shader);
    }
}
