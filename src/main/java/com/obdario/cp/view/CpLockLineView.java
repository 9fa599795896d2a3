/*
 * Draws a dashed, rounded polyline through the points given to setList. The line is 4 dp wide,
 * with round caps, and coloured by a gradient from the first point to the last. setList copies the
 * points, moves the gradient to the new end points, rebuilds the paint and path, and then redraws.
 * The stroke is first rounded at the corners and then cut into 16 dp dashes.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;

public class CpLockLineView extends View {
    private Paint linePaint;
    /**
     * Default gradient end points, used until setList receives at least two points.
     */
    private int startX = 416;
    private int startY = 211;
    private int endX = 663;
    private int endY = 1808;
    private Path linePath;
    private ArrayList<Point> points = new ArrayList<>();
    public CpLockLineView(Context context) {
        super(context);
        initPaint();
    }

    public CpLockLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CpLockLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    private void initPaint(){
        // The gradient is in view coordinates. CLAMP holds the end colours beyond the two points.
        LinearGradient linearGradient = new LinearGradient(startX, startY, endX, endY,
                Color.parseColor("#ffd2cd"),
                Color.parseColor("#f1aa58"),
                Shader.TileMode.CLAMP
                );
        linePaint =new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(ApplicationBase.instance, 4));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setShader(linearGradient);
        // ComposePathEffect applies the inner corner effect first and then the dash. Corners are
        // rounded with a 200 dp radius, then cut into 16 dp dashes and 16 dp gaps, with a phase of
        // 5 px.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(DensityUtils.dp2px(ApplicationBase.instance, 200));
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DensityUtils.dp2px(ApplicationBase.instance, 16), DensityUtils.dp2px(ApplicationBase.instance, 16)}, 5);
        ComposePathEffect composePathEffect = new ComposePathEffect(dashPathEffect, cornerPathEffect);
        linePaint.setPathEffect(composePathEffect);
        // A fresh path is created, so rebuilding the paint also drops the old segments.
        linePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first point starts the path and each later point adds a straight segment. An empty
        // list draws nothing.
        for (int i = 0; i < points.size(); i++) {
            if (i == 0){
                linePath.moveTo(points.get(i).x, points.get(i).y);
            }else {
                linePath.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(linePath, linePaint);
    }

    public void setList(ArrayList<Point> points) {
        this.points.clear();
        // The entries are copied into this view's own list, so later changes to the caller's list
        // do not reach it.
        this.points.addAll(points);
        // 渐变起止点取首尾两个点
        if (this.points.size() >= 2){
            startX = this.points.get(0).x;
            startY = this.points.get(0).y;
            endX = this.points.get(this.points.size() - 1).x;
            endY = this.points.get(this.points.size() - 1).y;
        }
        // The shader holds fixed coordinates, so the paint must be rebuilt for the gradient to
        // follow new end points.
        initPaint();
        invalidate();
    }
}
