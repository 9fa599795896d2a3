/*
 * Draws one filled, anti-aliased circle at the center of the view, using a color, an alpha and a
 * radius kept in fields. Each setter stores its value and calls invalidate so the next onDraw uses
 * it. The radius is reset to half the smaller side on each size change, so a radius set earlier
 * holds only until the next resize.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LivingDotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotColor = Color.WHITE;
    private float dotRadius;
    private float dotAlpha = 1.0f;

    public LivingDotView(@NonNull Context context) {
        this(context, null);
    }

    public LivingDotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingDotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is set first because setColor also replaces the paint's alpha. dotAlpha must
        // be applied after it to take effect.
        paint.setColor(dotColor);
        // Rounds to the nearest 0–255 step. For example, 0.5 gives (int)(127.5+0.5) = 128.
        paint.setAlpha((int) (dotAlpha * 255 + 0.5f));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, dotRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits the circle to the view: a 40×30 view gives radius 15.
        dotRadius = Math.min(w, h) / 2f;
    }

    public void setDotAlpha(float dotAlpha) {
        this.dotAlpha = dotAlpha;
        invalidate();
    }

    public void setDotColor(@ColorInt int color) {
        this.dotColor = color;
        invalidate();
    }

    public void setDotRadius(float dotRadius) {
        this.dotRadius = dotRadius;
        invalidate();
    }
}
