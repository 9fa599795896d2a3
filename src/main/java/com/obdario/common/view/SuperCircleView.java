/*
 * Draws a ring as a full base circle in normalColor plus an arc in selectColor, both starting at
 * 12 o'clock and running clockwise, with an optional filled disc in the middle. The constructor
 * reads colors, sizes and flags from styled attributes by position, onLayout derives the centre
 * and two bounding rectangles from the measured size, and onDraw uses them, so drawing relies on
 * layout having run. setSelect and setShowInnerCircle redraw at once; the other setters take
 * effect on the next draw.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.kwad.sdk.R;

public class SuperCircleView extends View {

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final String tag = "SuperCircleView";
    // paint
    private Paint paint;

    /**
     * 控件的宽高
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 中心点的x,y 坐标
     */
    private int centerX;
    private int centerY;

    /**
     * 内圆的半径
     */
    private int circleRadius;

    /**
     * 圆环的粗细
     */
    private float strokeWidth;

    /**
     * selectSector的外接矩形
     */
    private RectF outerRect;

    /**
     * innerSector的外接矩形
     */
    private RectF innerRect;

    /**
     * 已经选中的部分
     */
    private int selectAngle = 0;
    // 选中的颜色
    private int selectColor;

    //总共选中几格
    private int selectCount;
    //每一格间隔多大距离
    private int gapWidth;

    // base color
    private int normalColor;

    private boolean showSelect = false; // 为true时不绘制选中的圆弧

    /**
     * 设置选中角度
     */
    public void setSelect(final int selectAngle) {
        this.selectAngle = selectAngle;
        invalidate();
    }

    /**
     * 设置选中格数
     */
    public void setSelectCount(final int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * True hides the selected arc, and together with selectAngle > selectCount it blanks the whole
     * view; nothing is redrawn here.
     */
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /**
     * 是否显示内圆
     */
    private boolean showInnerCircle = false;

    public void setShowInnerCircle(boolean showInnerCircle) {
        this.showInnerCircle = showInnerCircle;
        invalidate();
    }

    public SuperCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are fetched by index within the styleable. Dimension defaults are raw pixels,
        // such as a 400 px radius and a 40 px stroke.
        TypedArray a = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.SuperCircleView);

        // 获取自定义属性和默认值
        circleRadius = (int) a.getDimension(3, 400f);
        strokeWidth = a.getDimension(6, 40f);
        selectCount = a.getInteger(8, 7);
        gapWidth = a.getInteger(7, 3);
        selectColor = a.getColor(0, context.getResources().getColor(R.color.white));
        a.getColor(2, context.getResources().getColor(2131100217));
        normalColor = a.getColor(5, context.getResources().getColor(2131100217));
        showSelect = a.getBoolean(1, false);
        selectAngle = a.getInt(4, 0);
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both rectangles are inset so the whole stroke stays inside the view. For a 200x200 view
        // with a 40 px stroke, outerRect spans 20 to 180 and innerRect spans 60 to 140, one stroke
        // width further in.
        super.onLayout(changed, left, top, right, bottom);
        // 控件的宽高
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        //中心点
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // 第二个大矩形的外接矩形
        outerRect = new RectF(strokeWidth / 2f, strokeWidth / 2f, viewWidth - strokeWidth / 2f, viewHeight - strokeWidth / 2f);
        // 第一个小矩形的外接矩形
        innerRect = new RectF(strokeWidth * 3 / 2f, strokeWidth * 3 / 2f, viewWidth - strokeWidth * 3 / 2f, viewHeight - strokeWidth * 3 / 2f);

        //计算每个条的角度
        int oneWidth = selectCount == 0 ? 0 : (360-(selectCount * gapWidth))/selectCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing at all is drawn here, not even the base ring. With selectCount 7 and showSelect
        // true, a selectAngle of 10 leaves the view blank.
        if (showSelect && selectAngle > selectCount) {
            return;
        }
        // 首先画背景
        if (showInnerCircle) {
            // The disc takes selectColor and circleRadius, centred on the view.
            paint.setColor(selectColor);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
        }

        // 画基本的圆弧
        drawBaseArc(canvas);

        drawSelectArc(canvas);
    }

    /**
     * 绘制普通扇形
     */
    private void drawBaseArc(Canvas canvas) {
        Paint baseArcpaint = new Paint(paint);
        baseArcpaint.setStyle(Paint.Style.STROKE);
        baseArcpaint.setStrokeWidth(strokeWidth);
        baseArcpaint.setColor(normalColor);

        float swipeAngle = 270f;
        // The base ring is a full 360 degrees. It sits on outerRect when the disc is shown,
        // otherwise on innerRect.
        canvas.drawArc(showInnerCircle ? outerRect : innerRect, swipeAngle, 360, false, baseArcpaint);
    }

    /**
     * 绘制选中的arc
     */
    private void drawSelectArc(Canvas canvas) {
        Paint selectArcpaint = new Paint(paint);
        selectArcpaint.setStyle(Paint.Style.STROKE);
        selectArcpaint.setStrokeWidth(strokeWidth);
        selectArcpaint.setColor(selectColor);

        float swipeAngle = 270f;
        // The selected arc always uses outerRect, so without the inner circle it lies one stroke
        // width outside the base ring.
        if (!showSelect) {
            canvas.drawArc(outerRect, swipeAngle, selectAngle, false, selectArcpaint);
        }
    }
}
