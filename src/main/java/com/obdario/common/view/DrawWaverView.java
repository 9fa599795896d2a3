package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave shown while a voice message records or plays. The caller moves phase by phaseShift,
 * sets amplitude (0..1, the voice level) and invalidates; each draw is one sine line.
 */
public class DrawWaverView extends View {

    public float phase;
    public float phaseShift = 0.25f;
    public float amplitude;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DrawWaverView(Context context) {
        this(context, null);
    }

    public DrawWaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF6A8E"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float mid = getHeight() / 2f;
        float maxHeight = mid - paint.getStrokeWidth();
        path.reset();
        for (int x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * x / Math.max(1, width) * 1.5 + phase;
            float y = mid + (float) (maxHeight * amplitude * Math.sin(angle));
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
