/*
 * Draws a filled circle with a stroked arc over it. The arc starts at the top and sweeps clockwise
 * in proportion to currentProgress over maxProgress. The stroke width comes from the
 * RecordProgressBar styleable, and the paints are built from it afterwards. setProgress schedules
 * a redraw.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;

public class RecordProgressBar extends View {
    private Paint fillPaint;
    private Paint strokePaint;
    private int fillColor = Color.parseColor("#33c67bff");
    private int strokeColor = Color.parseColor("#c67bff");
    private float strokeWidth;
    private int currentProgress = 0;
    private int maxProgress = 180000;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    /*初始化自定义属性*/
    private void initAttributes(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RecordProgressBar,
                0, 0
        );
        // Index 0 of the styleable is read as a dimension in pixels, falling back to 3.0 when the
        // attribute is absent.
        strokeWidth = typedArray.getDimension(
                0,
                3.0f
        );
        //回收
        typedArray.recycle();
    }

    /*初始化画笔*/
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor); //画笔颜色
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND); //设置线条两段样式 SQUARE方形 BUTT普通
        strokePaint.setStrokeWidth(strokeWidth); //画笔宽度
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2;//获取圆心的x坐标
        int y = getHeight() / 2;
        Logger.debugTagged("RecordProgressBar", "onDraw:" + ",currentProgress:" + currentProgress);
        // The radius is half the width, so a view taller than it is wide leaves space above and
        // below the circle.
        canvas.drawCircle(x, y, x, fillPaint);
        int stroke_x = x;
        // The arc rectangle is inset by half the stroke width so the stroke stays inside the view.
        // With a width of 200 and a stroke of 3, x = 100, stroke_wit = (int) 98.5 = 98, and the
        // rectangle runs from 2 to 198.
        int stroke_wit = (int) (stroke_x - (strokeWidth / 2));
        RectF f = new RectF(x - stroke_wit, y - stroke_wit, x + stroke_wit, y + stroke_wit);
        if (currentProgress != 0) {
            Logger.debugTagged("RecordProgressBar", "currentProgress:" + currentProgress);
            // Integer arithmetic sets the sweep: 45000 of 180000 gives 45000 * 360 / 180000 = 90
            // degrees, a quarter circle, while 499 of 180000 gives 0 degrees.
            canvas.drawArc(f, -90, currentProgress * 360 / maxProgress, false, strokePaint); //根据进度画圆弧
        }
    }

    /**
     * No redraw is scheduled here, so a new maximum shows only on the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        Logger.debugTagged("RecordProgressBar", "最大值:" + maxProgress);
    }

    public void setProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        Logger.debugTagged("RecordProgressBar", "setProgress currentProgress:" + this.currentProgress);
        // postInvalidate lets setProgress be called from a thread other than the UI thread.
        this.postInvalidate();
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
        initPaints();
    }
}
