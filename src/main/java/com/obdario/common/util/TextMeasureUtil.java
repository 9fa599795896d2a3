/*
 * Static helpers for drawing text on a canvas: baselines that center text vertically on a given y,
 * the height of the text's bounds, and its advance width. The two methods taking textSize change
 * the paint's size, and the paint keeps that size afterwards.
 */
package com.obdario.common.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public class TextMeasureUtil {
    public static float getBaselineOffset(float y, TextPaint textPaint){
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // (bottom - top) / 2 - bottom is the distance from the center of the font box down to the
        // baseline. Example: top -30 and bottom 10 give 20 - 10 = 10, so y + 10 is the baseline
        // for text centered on y.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2  - fontMetrics.bottom;
        return y + baseline;
    }

    public static float getBaselineOffsetForSize(float y, TextPaint textPaint, int textSize){
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2  - fontMetrics.bottom;
        return y + baseline;
    }
    /**
     * Gives the height of the glyphs' tight bounds for this text, not the font's line height.
     */
    public static float getTextHeight(String text, TextPaint textPaint){
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        return bounds.height();
    }

    public static float getTextWidth(String text, TextPaint textPaint, int textSize) {
        // Null or empty text gives 0 without changing the paint's size.
        if(text == null || text.isEmpty()) {
            return 0;
        }

        textPaint.setTextSize(textSize);

        return textPaint.measureText(text);
    }
}
