package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the guard gift's light beams: each stands on the bottom edge and swings (see
 * LightBeamParams) until stop(); clear() drops them.
 */
public class LightBeamView extends View {
    private final List<LightBeamParams> beams = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = false;

    public LightBeamView(Context context) {
        super(context);
    }

    public LightBeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBeam(LightBeamParams params) {
        if (params == null || params.bitmap == null) {
            return;
        }
        beams.add(params);
        running = true;
        postInvalidateOnAnimation();
    }

    /** Stops the swing; the beams stay until clear(). */
    public void stop() {
        running = false;
        invalidate();
    }

    public void clear() {
        beams.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float bottom = getHeight();
        for (LightBeamParams beam : beams) {
            canvas.save();
            canvas.rotate(beam.rotation, beam.x, bottom);
            canvas.drawBitmap(beam.bitmap, beam.x - beam.bitmap.getWidth() / 2f, bottom - beam.bitmap.getHeight(), paint);
            canvas.restore();
            if (running) {
                beam.step();
            }
        }
        if (!running) {
            return;
        }
        postInvalidateOnAnimation();
    }
}
