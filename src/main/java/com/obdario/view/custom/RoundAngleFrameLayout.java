/*
 * Rounds the corners of its children: they are drawn into an offscreen layer, and the area outside
 * each corner arc is then erased with a DST_OUT paint. Restoring the layer composites the result
 * onto the real canvas. An optional border is stroked afterwards so that the erasing does not
 * remove it. Radii and border come from XML attributes when present; setRadius sets all four radii
 * at once.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kwad.sdk.R;

public class RoundAngleFrameLayout extends FrameLayout {

    /**左上角弧度*/
    private float topLeftRadius;

    /**右上角弧度*/
    private float topRightRadius;

    /**左下角弧度*/
    private float bottomLeftRadius;

    /**右下角弧度*/
    private float bottomRightRadius;

    /**边线宽度*/
    private float strokeWidth;

    /**边框颜色*/
    private int strokeColor;

    private Paint clipPaint;
    private Paint layerPaint;
    private Paint strokePaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.RoundAngleFrameLayout);
            // The attribute values are read by index into the styleable array. The shared radius
            // at index 4 defaults to 0 and serves as the fallback for each of the four corner
            // radii.
            float radius = typedArray.getDimension(4, 0);
            topLeftRadius = typedArray.getDimension(5, radius);
            topRightRadius = typedArray.getDimension(6, radius);
            bottomLeftRadius = typedArray.getDimension(0, radius);
            bottomRightRadius = typedArray.getDimension(1, radius);

            strokeWidth = typedArray.getDimension(3, 0);
            strokeColor = typedArray.getColor(2, getResources().getColor(R.color.white));
            typedArray.recycle();
        }
        // Without attrs, every radius and the stroke width stay 0, so no corner is erased and no
        // border is drawn.
        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        //让Src覆盖的区域变透明
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        //不变透明
        layerPaint.setXfermode(null);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer is what keeps DST_OUT limited to the children's pixels; drawn straight onto
        // the view's canvas, the corner shapes would also clear whatever lies beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        // Pops the layer and composites the children, with their corners erased, onto the canvas.
        canvas.restore();

        if (strokeWidth > 0f) {
            // Runs after restore, so the border is not erased by the corner paths.
            drawBorder(canvas);
        }
    }

    /**
     * 裁剪内容多余区域
     * @param canvas
     */
    private void drawTopLeftCorner(Canvas canvas) {

        if (topLeftRadius > 0f) {
            Path path = new Path();
            // Bounds the region between the view's corner and a quarter circle centered at (r, r).
            // The arc runs from the top point (−90°) counter-clockwise to the left point (180°).
            // For r = 20, the piece removed lies outside the circle centered at (20, 20).
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * 裁剪内容多余区域
     * @param canvas
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0f) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0°, the point (width, r) the line just reached, and sweeps back to
            // the top point (width − r, 0), where close() ends the shape.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * 裁剪内容多余区域
     * @param canvas
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0f) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc starts at 90°, the bottom point (r, height), and sweeps to 180°, the left
            // point (0, height − r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * 裁剪内容多余区域
     * @param canvas
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0f) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc starts at 0°, the point (width, height − r), and sweeps to 90°, the bottom
            // point (width − r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void drawBorder(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Every corner of the border uses bottomRightRadius. The stroke is centered on the view's
        // edge, so only the inner half of strokeWidth lies inside the bounds.
        path.addRoundRect(rectF, bottomRightRadius, bottomRightRadius, Path.Direction.CCW);
        canvas.drawPath(path, strokePaint);
    }

    public void setRadius(int radius) {
        // Changes only the four corner radii, not the stroke settings; invalidate triggers a
        // redraw with the new corners.
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
        invalidate();
    }
}
