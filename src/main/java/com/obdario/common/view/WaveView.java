/*
 * Draws three thin sine curves across the middle of the view, each moving with the time value that
 * RenderView passes to onRender. On the first frame it samples the canvas width at 65 evenly
 * spaced x positions and maps each one into the range -2 to 2. Each frame it clears the canvas,
 * rebuilds the three paths from sineWave with phases that differ by a fixed amount, and strokes
 * them in the three resource colors.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.obdario.R;

public class WaveView extends RenderView {
    // 3π/4
    private static final double FREQUENCY = 2.356194490192345;

    /**
     * Shared by every draw call; its style and color carry over from one frame to the next.
     */
    private final Paint paint = new Paint();
    private final Paint clearPaint = new Paint();

    private int colorLine1;
    private int colorLine2;
    private int colorLine3;
    
    // the path for traveling wave
    private final Path wavePath1;
    private final Path wavePath2;
    private final Path wavePath3;

    // the tool paints for xfermode
    private final Xfermode clearMode;
    private final Xfermode srcMode;

    // parameters for traveling wave
    private float[] xPositions;

    // parameters for wave shape
    private int amplitude;
    private float[] normalizedX;
    private int viewHeight;
    private int viewWidth;
    private int centerY;

    public WaveView(Context context) {
        this(context, null);
    }
    
    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorLine1 = getResources().getColor(R.color.color1);
        colorLine2 = getResources().getColor(R.color.color2);
        colorLine3 = getResources().getColor(R.color.color3);
        paint.setDither(true);
        paint.setAntiAlias(true);
        wavePath1 = new Path();
        wavePath2 = new Path();
        wavePath3 = new Path();
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        Color.rgb(24, 33, 41);
        new SparseArray();
    }

    @Override
	protected void onRender(Canvas canvas, long gameTime)
    {
        // Runs once, using the first canvas's size. For a width of 1080, amplitude is 21 px, the
        // step is 16.875 px and sample 32 maps to x = 0.
        if (xPositions == null) {
        	viewWidth = canvas.getWidth();
        	viewHeight = canvas.getHeight();

        	centerY = viewHeight >> 1;
        	amplitude = viewWidth / 50;
            final int segments = 64;
            xPositions = new float[segments + 1];
            normalizedX = new float[xPositions.length];
            final float breadth = (float) viewWidth / (float) segments;
            for (int i = 0; i <= segments; i++) {
                // the x-coordinate for the given position on the screen
                xPositions[i] = i * breadth;
                // the x normalized to the range [-2, 2]
                normalizedX[i] = (xPositions[i] / (float) viewWidth) * 4f - 2f;
            }
        }

        /* clear the canvas to transparent */
        clearPaint.setXfermode(clearMode);
        // Drawing with the CLEAR mode wipes every pixel to transparent, so the previous frame's
        // curves do not remain.
        canvas.drawPaint(clearPaint);
        clearPaint.setXfermode(srcMode);
        
        
        /* re-calculate value in paths */
        wavePath1.rewind();
        wavePath2.rewind();
        wavePath3.rewind();
        
        // Time is divided by 550, and sineWave multiplies the phase by π, so each curve repeats
        // every 1100 ms. The 0.5 and 0.8 offsets shift curves two and three by π/2 and 0.8π.
        float time1 = gameTime / 550f;
        float time2 = time1 + 0.50f;
        float time3 = time1 + 0.80f;
        
        float y1 = (float) (amplitude * sineWave(normalizedX[0], time1));
        float y2 = (float) (amplitude * sineWave(normalizedX[0], time2));
        float y3 = (float) (amplitude * sineWave(normalizedX[0], time3));
        
        wavePath1.moveTo(0, this.centerY + y1);
        wavePath2.moveTo(0, this.centerY + y2);
        wavePath3.moveTo(0, this.centerY + y3);
        
        // At step i, y1 to y3 hold sample i while sample i + 1 is computed for the next step. The
        // last step, 64, uses the final sample and computes no further one.
        for(int i=0; i<=64; i++) {
            float x = xPositions[i];
            float y10 = 0;
            float y20 = 0;
            float y30 = 0;
            if (i < 64) {
                y10 = (float) (amplitude * sineWave(normalizedX[i + 1], time1));
                y20 = (float) (amplitude * sineWave(normalizedX[i + 1], time2));
                y30 = (float) (amplitude * sineWave(normalizedX[i + 1], time3));
            }
            wavePath1.lineTo(x, this.centerY + y1);
            wavePath2.lineTo(x, this.centerY + y2);
            wavePath3.lineTo(x, this.centerY + y3);
            y1 = y10;
            y2 = y20;
            y3 = y30;
        }
        
        // Everything after this is drawn into a layer covering the whole view.
        canvas.saveLayer(0, 0, this.viewWidth, this.viewHeight, null, Canvas.ALL_SAVE_FLAG);
        
        /* draw background */
        paint.setStrokeWidth(1f);
        // These fills use whatever style and color the paint already has: the defaults on the
        // first frame, and after that the stroke style and third color set below.
        canvas.drawPath(wavePath1, paint);
        canvas.drawPath(wavePath2, paint);

        /* draw wave line */
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        
        /* draw the first  line */
        paint.setColor(this.colorLine1);
        canvas.drawPath(wavePath1, paint);
        
        /* draw the second  line */
        paint.setColor(this.colorLine2);
        canvas.drawPath(wavePath2, paint);

        /* draw the third  line */
        paint.setColor(this.colorLine3);
        canvas.drawPath(wavePath3, paint);

        
    }
    
    /**
     * @param x
     *            the normalized position on the x axis
     * @param offset
     *            the phase offset of the wave
     * @return the traveling wave
     */
    private double sineWave(final float x, final float offset) {
        // Over the x range -2 to 2, a frequency of 3π/4 spans 3π, so 1.5 periods fit the width.
        // Subtracting offset times π as time grows moves the crests toward larger x.
        return Math.sin(FREQUENCY * x - offset * Math.PI);
    }
}
