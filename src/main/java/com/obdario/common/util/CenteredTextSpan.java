/*
 * Redraws its text range with an optional override text size and alpha, shifted so the glyphs sit
 * vertically centred in the line box. Both getSize and draw build their paint through
 * createTextPaint, so the reserved width and the drawn text use the same size.
 */
package com.obdario.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 类描述：
 * <p> 重写部分方法，令 ReplacementSpan 内部绘制的文字垂直居中
 */

public class CenteredTextSpan extends ReplacementSpan {
    /**
     * -1 means keep the incoming paint's size; createTextPaint tests for exactly this value.
     */
    private int textSize = -1;
    /**
     * 0 or less leaves the paint's own alpha; a value in (0, 1] is scaled to 0–255.
     */
    private float alpha = 0.0f;

    public CenteredTextSpan(int textSize) {
        this.textSize = textSize;
    }

    public CenteredTextSpan(int textSize, float alpha) {
        this.textSize = textSize;
        this.alpha = alpha;
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint tp = new TextPaint(paint);
        if (textSize != -1) {
            tp.setTextSize(textSize);
        }
        if (alpha > 0) {
            // e.g. alpha 0.5 gives (int) 127.5 = 127.
            int alphaInt = (int) (alpha * 255);
            tp.setAlpha(alphaInt);
        }
        return tp;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint paint2 = createTextPaint(paint);
        Paint.FontMetricsInt fm = paint2.getFontMetricsInt();
        // Glyph centre at baseline y is y + (ascent + descent) / 2; the baseline moves by its gap
        // from the line centre. e.g. y=40, ascent=-30, descent=8, top=0, bottom=50: 58/2=29, line
        // centre 25, so transY=36.
        int transY = y - ((y + fm.ascent + y + fm.descent) / 2 - (bottom + top) / 2);
        canvas.drawText(text, start, end, x, transY, paint2);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is not set here, so the line height is not changed by the resized paint.
        return (int) createTextPaint(paint).measureText(text, start, end);
    }
}
