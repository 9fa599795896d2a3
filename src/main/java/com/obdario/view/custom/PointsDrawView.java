/*
 * Draws a circular prize wheel, one pie slice per entry of the prize list, with each prize name
 * written along the outer arc of its slice. onMeasure must run before drawing, because it forces a
 * square size and builds the outer and inner rectangles and the diameter that drawSegment reads.
 * onDraw calls drawSegment once per index. When startSelect is on, the slice at position also gets
 * a red gradient overlay whose alpha scales with percent.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.obdario.view.model.bean.PointsDrawHomeBean;

import java.util.ArrayList;
import java.util.List;

public class PointsDrawView extends View {
    /**
     * Starts at 70, but initPaints replaces it with about 23dp before the first onMeasure reads
     * it; it is the width of the outer-colored ring left around the inner wedge.
     */
    private int innerInset = 70;
    /**
     * Android arcs measure 0 degrees at three o'clock, clockwise, so subtracting 90 makes slice 0
     * start at twelve o'clock.
     */
    private int angleOffset = 90;
    private Paint textPaint;
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint highlightPaint;
    private List<PointsDrawHomeBean.DataBean.PrizeListBean> data = new ArrayList<>();
    private String textColor = "#853C26";
    /**
     * Multiplies the overlay alpha: 0 gives a fully transparent overlay and 1 gives alpha 153 of
     * 255.
     */
    private float percent = 0.f;
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private boolean startSelect = false;//是否开始选择奖项 用来控制给当前选中项添加遮罩
    private int position = 0; //当前中奖项

    private int diameter = 0;//圆环直径
    private int paddingLeft;

    public PointsDrawView(Context context) {
        this(context, null);
    }

    public PointsDrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointsDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Expects i in the range 0 to data.size()-1; onDraw only passes indices in that range.
     */
    private void drawSegment(Canvas canvas, int i) {
        if (data == null) {
            return;
        }
        if (0 == data.size()) {
            return;
        }


        String name = data.get(i).getName();

        //使用path 才能绘制弧形字
        Path path = new Path();
        // This uses the same float degrees as the arcs below. With 7 items the text path spans
        // about 51.43 degrees and starts at i*360/7, for example about 102.86 for i=2.
        path.addArc(outerRect, 360f * i / data.size() - angleOffset, 360f / data.size());
        float width = textPaint.measureText(name);  //测量文字宽度

        // The outer circumference divided by the slice count, e.g. diameter 600 with 6 prizes
        // gives 600·π/6 ≈ 314.16 px of arc per slice.
        double maxPathLength = diameter * Math.PI / data.size();   //每个扇形的弧长

        boolean over = false;


        try {
            // Drops one trailing character at a time until the measured text fits the slice arc.
            // An empty string measures 0, so the loop stops once the name is empty.
            while (width > maxPathLength) {
                name = name.substring(0, name.length() - 1);
                width = textPaint.measureText(name);
                over = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trimmed name is used for this draw only; the caller's list keeps the full name.


        double maxPathLengthInt = diameter * Math.PI / data.size();   //每个扇形的弧长
        // The cast applies before the division, so the leftover space is truncated and then halved
        // as an int, e.g. (int)(314.16 − 100) = 214, then 107 px. That value is the start offset
        // that centers the text along the arc.
        int startH = (int) (maxPathLengthInt - width) / 2;


        //奇数偶数不同颜色
        if (i % 2 == 0) {
            innerPaint.setColor(Color.parseColor("#fad9a1"));
            outerPaint.setColor(Color.parseColor("#f6c693"));
        } else {
            innerPaint.setColor(Color.parseColor("#fde3c5"));
            outerPaint.setColor(Color.parseColor("#f9ceb4"));
        }
        // The full-size wedge is drawn first, and the smaller inner wedge is painted over it. Only
        // a ring innerInset wide keeps the outer color; useCenter true makes each arc a filled pie
        // slice.
        canvas.drawArc(outerRect, 360f * i / data.size() - angleOffset, 360f / data.size(), true, outerPaint);
        canvas.drawArc(innerRect, 360f * i / data.size() - angleOffset, 360f / data.size(), true, innerPaint);

        //设置渐变遮罩
        if (startSelect && i == position) {
            // A new diagonal gradient is built on every draw, from the top-left to the
            // bottom-right of the outer rectangle. It is drawn over both wedges so that it tints
            // the whole selected slice.
            highlightPaint.setShader(new LinearGradient(outerRect.left, outerRect.top, outerRect.right, outerRect.bottom,
                    new int[]{Color.argb((int) (percent * 153f), 255, 95, 95), Color.argb((int) (percent * 153f), 255, 204, 204)},
                    new float[]{0f, 1f},
                    Shader.TileMode.CLAMP));
            canvas.drawArc(outerRect, 360f * i / data.size() - angleOffset, 360f / data.size(), true, highlightPaint);
        }

        // The positive vertical offset of 17dp moves the text off the clockwise arc toward the
        // center, so it sits inside the slice.
        canvas.drawTextOnPath(name, path, startH, DensityUtil.dip2px(getContext(), 17f), textPaint);  //绘制
    }


    private void initPaints() {
        // setLetterSpacing(float spacing) 中的参数spacing的含义就是要设定的字间距与当前字体尺寸大小的一个比值。
        textPaint = new Paint();
        // 33/3 gives an 11dp text size.
        textPaint.setTextSize(DensityUtil.dip2px(getContext(), 33 / 3f));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textPaint.setLetterSpacing(0.05f);  //设置字间距
        }
        // setupPaint treats color 0 as "leave unchanged", so highlightPaint below keeps its
        // default color and takes all of its visible color from the shader.
        setupPaint(textPaint, Color.parseColor(textColor));

        highlightPaint = new Paint();
        setupPaint(highlightPaint, 0);
        highlightPaint.setStyle(Paint.Style.FILL);


        innerPaint = new Paint();
        setupPaint(innerPaint, Color.GRAY);
        innerPaint.setStyle(Paint.Style.FILL);

        outerPaint = new Paint();
        setupPaint(outerPaint, Color.BLUE);
        outerPaint.setStyle(Paint.Style.FILL);

        innerInset = DensityUtil.dip2px(getContext(), 69 / 3f);
    }

    private void setupPaint(Paint paint, int color) {
        paint.setAntiAlias(true);  //抗锯齿
        // setFlags replaces every flag with anti-alias alone, so setDither has to come after it
        // for dithering to stay on.
        paint.setFlags(paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);

        if (0 != color) {
            paint.setColor(color);
        }
    }

    public List<PointsDrawHomeBean.DataBean.PrizeListBean> getData() {
        return data;
    }

    public float getPercent() {
        return percent;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 绘制扇形
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data == null) {
            return;
        }
        if (0 == data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            drawSegment(canvas, i);
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the smaller measured side, and setMeasuredDimension below makes the view that
        // square. Only the left padding is used, and it is applied on all four sides. For example,
        // 800×600 with paddingLeft 20 gives px 600, diameter 560 and outerRect (20, 20, 580, 580).
        int px = Math.min(getMeasuredWidth(), getMeasuredHeight());

        paddingLeft = getPaddingLeft();

        diameter = px - paddingLeft * 2;//去除外边框宽度占用后的直径


        outerRect = new RectF(paddingLeft, paddingLeft, diameter + paddingLeft, diameter + paddingLeft);
        // Shrinks the outer square by innerInset on every side, so the inner diameter is diameter
        // − 2·innerInset.
        innerRect = new RectF(innerInset + paddingLeft, innerInset + paddingLeft,
                diameter + paddingLeft - innerInset, diameter + paddingLeft - innerInset);

        setMeasuredDimension(px, px);
    }

    public void setData(List<PointsDrawHomeBean.DataBean.PrizeListBean> prize_list) {
        // Keeps the list reference; drawSegment does not rewrite names in it. None of the setters
        // request a redraw, so call invalidate() after changing data, percent, position or
        // startSelect.
        this.data = prize_list;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartSelect(boolean startSelect) {
        this.startSelect = startSelect;
    }
}
