/*
 * Draws a horizontal progress bar: a rounded background filling the whole view and a fill anchored
 * at the left edge. The fill uses a linear gradient from startColor to endColor that spans the
 * full view width, so a partial fill shows only the start of the gradient. Colors, corner radius,
 * maximum and progress are read from XML at construction. onSizeChanged records the bounds and
 * rebuilds the gradient. onDraw turns progress into a fill width and draws the fill as a path
 * built by buildPath.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;

/**
 * 圆角渐变进度条组件
 */
public class GradientRoundProgressBar extends View {
    private static final int defaultBgColor = Color.parseColor("#E0E0E0");
    private static final int defaultStartColor = Color.parseColor("#FF4081");
    private static final int defaultEndColor = Color.parseColor("#3F51B5");

    private Paint bgPaint;
    private Paint progressPaint;
    private int startColor;
    private int endColor;
    private int bgColor;

    /**
     * bounds covers the whole view. progressRect and progressPath are reused on every draw instead
     * of being allocated each frame.
     */
    private RectF bounds = new RectF();
    private RectF progressRect = new RectF();
    private Path progressPath = new Path();

    private float cornerRadius; // 圆角半径
    private int maxValue; // 最大进度值
    private int progressValue; // 当前进度值

    public GradientRoundProgressBar(Context context) {
        this(context, null);
    }

    public GradientRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Picks one of three shapes. A fill narrower than two radii becomes a circle of that width;
     * for example, width 12 with radius 10 gives a circle of radius 6. A full bar becomes a
     * rounded rectangle. Otherwise only the left corners are rounded and the right end is square.
     */
    private void buildPath(boolean clipLastRadius) {
        progressPath.reset();
        float width = progressRect.width();
        float height = progressRect.height();

        if (width < cornerRadius * 2) {
            float radius = width / 2;
            progressPath.addCircle(progressRect.left + radius, progressRect.centerY(), radius, Path.Direction.CW);

        } else {
            if (clipLastRadius) {
                progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CW);
            } else {
                progressPath.moveTo(progressRect.left + cornerRadius, progressRect.top);
                progressPath.lineTo(progressRect.right, progressRect.top);
                progressPath.lineTo(progressRect.right, progressRect.bottom);
                progressPath.lineTo(progressRect.left + cornerRadius, progressRect.bottom);

                // Adds two quarter arcs, bottom-left from 90° and top-left from 180°. Because
                // forceMoveTo is false, each arc joins the preceding line, and close() ends the
                // outline.
                progressPath.arcTo(new RectF(
                                progressRect.left,
                                progressRect.bottom - cornerRadius * 2,
                                progressRect.left + cornerRadius * 2,
                                progressRect.bottom
                        ),
                        90,
                        90,
                        false);
                progressPath.arcTo(new RectF(
                                progressRect.left,
                                progressRect.top,
                                progressRect.left + cornerRadius * 2,
                                progressRect.top + cornerRadius * 2
                        ),
                        180,
                        90,
                        false);
            }
        }
        progressPath.close();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by position in the styleable array. Defaults are a 10 dp radius, a
        // maximum of 100 and a progress of 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientRoundProgressBar);
        bgColor = ta.getColor(0, defaultBgColor);
        startColor = ta.getColor(5, defaultStartColor);
        endColor = ta.getColor(2, defaultEndColor);
        cornerRadius = ta.getDimension(1, DensityUtils.dipToPxFloat(context, 10));
        maxValue = ta.getInteger(3, 100);
        progressValue = ta.getInteger(4, 0);
        ta.recycle();

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void updateGradient() {
        // The gradient spans the whole bounds rather than the fill, so a point's color depends on
        // its x position, not on the progress. It must be rebuilt whenever the size changes.
        LinearGradient shader = new LinearGradient(bounds.left, 0, bounds.right, 0,
                startColor, endColor, Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);
    }

    public int getMaxProgress() {
        return maxValue;
    }

    public int getProgress() {
        return progressValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
        // For example, width 300, progress 40 and maximum 100 give a 120 px fill.
        float progressWidth = bounds.width() * progressValue / maxValue;
        if (progressWidth > 0) {
            // Widths between 0 and cornerRadius are widened to cornerRadius, which falls into
            // buildPath's circle case. For example, radius 10 and width 3 give a circle of radius
            // 5.
            float actualWidth = Math.max(progressWidth, cornerRadius);
            progressRect.set(bounds.left, bounds.top, bounds.left + actualWidth, bounds.bottom);
            // The right end is rounded only when progress has reached the maximum.
            buildPath(progressValue >= maxValue);
            canvas.drawPath(progressPath, progressPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        updateGradient();
    }

    public void setCornerRadius(float radius) {
        // This setter takes dp and converts it. The XML attribute is read through getDimension,
        // which already returns pixels.
        cornerRadius = DensityUtils.dipToPxFloat(getContext(), radius);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Keeps the maximum at 1 or more, because onDraw divides by it.
        maxValue = Math.max(maxProgress, 1);
        if (progressValue > maxProgress) {
            progressValue = maxProgress;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps progress to the range 0 to maxValue.
        progressValue = Math.min(Math.max(progress, 0), maxValue);
        invalidate();
    }
}
