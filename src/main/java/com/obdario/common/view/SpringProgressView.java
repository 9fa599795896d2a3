package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：背景色底条上画渐变色的已完成部分，进度为 0～100
 */
public class SpringProgressView extends View {

    private static final float MAX_COUNT = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int[] colors = new int[]{Color.RED, Color.RED};
    private int backgroundColor = Color.LTGRAY;
    private float currentCount;

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 进度的渐变色与底条颜色 */
    public void setColors(int[] colors, int backgroundColor) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        }
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    /** 当前进度（0～100） */
    public void setCurrentCount(float currentCount) {
        this.currentCount = Math.max(0f, Math.min(MAX_COUNT, currentCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setShader(null);
        paint.setColor(backgroundColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        float right = getWidth() * currentCount / MAX_COUNT;
        if (right <= 0) {
            return;
        }
        rect.set(0, 0, right, getHeight());
        paint.setShader(new LinearGradient(0, 0, right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
