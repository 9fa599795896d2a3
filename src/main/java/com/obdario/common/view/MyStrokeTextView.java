/*
 * Draws text with an outline by letting TextView draw twice per frame: first a 3 px stroked,
 * fake-bold pass in the stroke color, then a normal fill pass in the inner color. Both colors come
 * from styleable indexes 0 and 1 and default to transparent white.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdario.R;

import java.lang.reflect.Field;

public class MyStrokeTextView extends TextView {
    private TextPaint textPaint;
    private int strokeColor;
    private int innerColor;
    private boolean strokeEnabled = true;

    /**
     * Only this XML constructor exists; it reads the fill color at index 0 and the stroke color at
     * index 1.
     */
    public MyStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = getPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyStrokeTextView);
        innerColor = a.getColor(0, 0x00ffffff);
        strokeColor = a.getColor(1, 0x00ffffff);
        a.recycle();
    }

    /**
     * Writes TextView's current-color field as well as the paint, because TextView applies that
     * field to the paint while drawing; reflection errors are printed and only the paint color is
     * set.
     */
    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            textPaint.setStrokeWidth(3);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setFakeBoldText(true);
            textPaint.setShadowLayer(1, 0, 0, 0);
            super.onDraw(canvas);
            // Restores the fill color, stroke width, style, bold and shadow so the final
            // super.onDraw fills the text on top of the outline.
            setTextColorUseReflection(innerColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setFakeBoldText(false);
            textPaint.setShadowLayer(0, 0, 0, 0);
        }
        super.onDraw(canvas);
    }

}
