package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The round avatar of com.pkmmte.view.CircularImageView with a border that code can switch on and
 * size (setHasBorder, setBWidth, setBColor): a ring of that width and colour drawn over the edge
 * of the circle.
 */
public class CircularImageView extends com.pkmmte.view.CircularImageView {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder;
    private int bWidth;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setBWidth(int width) {
        this.bWidth = width;
        ringPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBorder && bWidth > 0) {
            float radius = (Math.min(getWidth(), getHeight()) - bWidth) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
