/*
 * Draws an arbitrary View inline in text in place of its character range. getSize measures and
 * lays the view out at its natural size and returns that width; draw translates the canvas so the
 * view's vertical centre matches the centre of the text's glyph box.
 */
package com.obdario.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 类描述：
 * <p> 在文字中绘制 View，并令其垂直居中
 */

public class ViewReplacementSpan extends ReplacementSpan {
    private View view;

    public ViewReplacementSpan(View view) {
        this.view = view;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // e.g. y=40, ascent=-30, descent=8, view height 20: glyph centre 29, transY=19, so the
        // view spans 19–39.
        int transY = (y + fm.ascent + y + fm.descent) / 2 - view.getMeasuredHeight() / 2;
        // save/restore keeps the translation from leaking into later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // draw relies on this measured height, so getSize must run first; layout at the origin
        // makes getRight equal the measured width.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getRight();
    }
}
