/*
 * A RelativeLayout that can fade its children out toward its top edge. When useGradient is true,
 * dispatchDraw draws the children into an offscreen layer. It then erases a strip at the top with
 * a gradient mask before the layer is drawn back.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GradientRelativelayout extends RelativeLayout {

    /**
     * Defaults to true; a value set through setUseGradient takes effect at the next dispatchDraw.
     */
    private boolean useGradient = true;
    private Paint   maskPaint   = new Paint();
    private Paint   layerPaint;

    public GradientRelativelayout(Context context) {
        this(context, null);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // With DST_OUT, children's pixels survive only where the mask is transparent, so the
        // mask's alpha decides how much of them is removed.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    // Fades out the top strip (a quarter of the width high) of the drawn children
    private void drawFadeGradient(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The gradient runs from y = width/4 (transparent) to y = 0 (opaque white). With a width
        // of 400 the strip is 100 px high, and at y = 50 about half of the children's opacity is
        // removed. The strip height comes from the width, not the height, using integer division.
        Shader shader = new LinearGradient(0, canvas.getWidth() / 4, 0, 0, Color.alpha(0x00),
                Color.WHITE, Shader.TileMode.CLAMP);
        maskPaint.setShader(shader);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(canvas.getWidth(), 0);
        path.lineTo(canvas.getWidth(), canvas.getWidth() / 4);
        path.lineTo(0, canvas.getWidth() / 4);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!useGradient) {
            super.dispatchDraw(canvas);
            return;
        }
        if (canvas == null) {
            return;
        }
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // The layer is needed so that DST_OUT erases only the children drawn into it, not whatever
        // the parent drew beneath this view.
        canvas.saveLayer(rectF, layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawFadeGradient(canvas);
        // restore draws the faded layer back onto the canvas it was saved from.
        canvas.restore();
    }

    public void setUseGradient(boolean useGradient) {
        this.useGradient = useGradient;
    }
}
