/*
 * Draws a run of text in its own size, color and typeface while keeping it vertically centered on
 * its line. Both draw and getSize build a copy of the incoming paint through createPaint. As a
 * result, the width reported for layout and the glyphs drawn use the same settings, and the
 * caller's paint stays unchanged.
 */
package com.obdario.me.view.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 描述：支持span配置多种样式
 */
public class TextStyleSpan extends ReplacementSpan {

    /**
     * A value of -1 in any of these three fields means keep the value from the paint passed in by
     * the layout.
     */
    private int textSize = -1;
    private int textColor = -1;
    private int textStyle = -1;//Typeface 样式

    public TextStyleSpan(int textSize, int textColor, int textStyle) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.textStyle = textStyle;
    }

    private TextPaint createPaint(@NonNull Paint paint){
        TextPaint textPaint = new TextPaint(paint);
        if (textSize != -1) {
            textPaint.setTextSize(textSize);
        }
        if (textColor != -1) {
            textPaint.setColor(textColor);
        }
        if (textStyle != -1){
            // textStyle is a Typeface style constant such as Typeface.BOLD, and it is applied to
            // the default family.
            textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        }
        return textPaint;
    }

    /**
     * 绘制
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint textPaint = createPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Shifts the baseline so that the text's center (y plus half of ascent plus descent) meets
        // the line's center. Example: top 0, bottom 40, y 30, ascent -20 and descent 5 give 45/2 =
        // 22 against a line center of 20, so the baseline moves up 2 to 28.
        int transY = y - ((fm.ascent + y + y + fm.descent)/2 - (top + bottom)/2);
        canvas.drawText(text,start,end,x,transY,textPaint);
    }

    /**
     * 测量宽度 同样要按照textSize修改比例
     * 只需返回(int)textPaint.measureText(text,start,end)即可
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        TextPaint textPaint = createPaint(paint);
        // The fm argument is left untouched, so the line height still comes from the surrounding
        // text even when textSize is larger.
        return (int)textPaint.measureText(text,start,end);
    }
}
