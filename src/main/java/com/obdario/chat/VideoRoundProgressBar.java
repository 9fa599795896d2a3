/*
 * Draws a circular progress indicator: a background ring, an optional centred percentage label,
 * and a progress arc that starts at the top and is drawn either as an outline or as a filled
 * sector. Colours, sizes, max and style come from the RoundProgressBar styleable, with built-in
 * defaults, and setters can change them later. setProgress clamps its value to 0..max and
 * schedules a redraw with postInvalidate, so it can be called off the UI thread. The other setters
 * only store values, which take effect on the next draw.
 */
package com.obdario.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

public class VideoRoundProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint paint;

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public int getCricleColor() {
        return roundColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * A fixed 1dp inset, separate from roundWidth, that moves the ring and the arc rectangle
     * inward. It is read from ApplicationBase.instance when the field is initialised, so that
     * instance must exist before any of these views is constructed.
     */
    private int strokeWidth = DensityUtils.dp2px(ApplicationBase.instance, 1); //边缘的宽度

    public VideoRoundProgressBar(Context context) {
        this(context, (AttributeSet) null);

    }

    public VideoRoundProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoRoundProgressBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.paint = new Paint();
        // Attributes are read by index from the RoundProgressBar styleable, and the TypedArray is
        // recycled afterwards. textColor is not read here, so it stays 0 until setTextColor is
        // called.
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.RoundProgressBar);
        this.roundColor = localTypedArray.getColor(1, -65536);
        this.roundProgressColor = localTypedArray.getColor(2, -16711936);
        this.textSize = localTypedArray.getDimension(6, 15.0F);
        this.roundWidth = localTypedArray.getDimension(3, 5.0F);
        this.max = localTypedArray.getInteger(0, 100);
        this.textIsDisplayable = localTypedArray.getBoolean(5, true);
        this.style = localTypedArray.getInt(4, 0);
        localTypedArray.recycle();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the centre point is (centre, centre) and the view should be square. For
        // example, width 100 and roundWidth 5 give centre = 50 and radius = 40.
        int centre = getWidth() / 2;
        int radius = (int) (centre - this.roundWidth * 2.0F);
        this.paint.setColor(this.roundColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.roundWidth);
        this.paint.setAntiAlias(true);
        // The ring is stroked roundWidth wide at the radius less half of the 1dp inset.
        canvas.drawCircle(centre, centre, radius - strokeWidth / 2.0F, this.paint);
        this.paint.setStrokeWidth(0.0F);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.textSize);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Float division comes before scaling so small ratios are not lost: progress 37 of max 200
        // gives 18.5, which is cast to 18. A percent of 0 hides the label. The baseline sits half
        // the text size below the centre, which puts the text roughly in the middle.
        int percent = (int) ((float) this.progress / this.max * 100.0F);
        float textWidth = this.paint.measureText(percent + "%");
        if ((this.textIsDisplayable) && (percent != 0) && (this.style == 0))
            canvas.drawText(percent + "%", centre - textWidth / 2.0F, centre + this.textSize / 2.0F, this.paint);

        this.paint.setStrokeWidth(this.roundWidth);
        this.paint.setColor(this.roundProgressColor);
        // The arc rect is inset 1.5 strokeWidth inside radius. With radius = 40 and strokeWidth 3, it spans
        // from 14.5 to 85.5.
        RectF arcRect = new RectF(centre - radius + strokeWidth + strokeWidth / 2.0F, centre - radius + strokeWidth + strokeWidth / 2.0F, centre + radius - strokeWidth - strokeWidth / 2.0F, centre + radius - strokeWidth - strokeWidth / 2.0F);
        // Style 0 strokes an arc and allows the label. Style 1 fills a sector from the centre and
        // has no label. Any other value draws only the ring and skips the arc.
        switch (this.style) {
            default:
                break;
            case 0:
                this.paint.setStyle(Paint.Style.STROKE);
                // Start angle 270 is the top, and the sweep runs clockwise. This sweep uses
                // integer math, so 360 * 37 / 200 gives 66 degrees, while the filled style keeps
                // the fraction (66.6).
                canvas.drawArc(arcRect, 270.0F, 360 * this.progress / this.max, false, this.paint);
                break;
            case 1:
                this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Zero progress draws no sector in the filled style.
                if (this.progress == 0)
                    break;
                canvas.drawArc(arcRect, 270.0F, (float) this.progress / this.max * 360.0F, true, this.paint);
        }


    }

    /**
     * These colour setters only store the value. The change appears on the next draw, for example
     * after setProgress.
     */
    public void setCricleColor(int color) {
        roundColor = color;
    }

    public void setCricleProgressColor(int color) {
        roundProgressColor = color;
    }

    /**
     * A negative max throws, and zero is accepted. The stored progress is not clamped again when
     * max gets smaller.
     */
    public synchronized void setMax(int paramInt) {
        if (paramInt < 0)
            throw new IllegalArgumentException("max not less than 0");
        this.max = paramInt;
    }

    /**
     * Values below 0 become 0 and values above max become max. For example, 150 with max 100
     * stores 100 before the redraw is posted.
     */
    public synchronized void setProgress(int paramInt) {
        if (paramInt < 0)
            paramInt = 0;

        if (paramInt > this.max)
            paramInt = this.max;

        if (paramInt <= this.max) {
            this.progress = paramInt;
            postInvalidate();
        }
    }

    /**
     * Width and text size setters do not trigger a redraw themselves.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
