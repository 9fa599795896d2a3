package com.obdario.match.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 匹配页背景里闪烁的星点：addStars() 撒下一批星点并开始闪烁
 */
public class MatchStarView extends View {

    private static final int STAR_COUNT = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float[] xs = new float[0];
    private float[] ys = new float[0];
    private float[] offsets = new float[0];
    private float phase;
    private ValueAnimator animator;

    public MatchStarView(Context context) {
        this(context, null);
    }

    public MatchStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void addStars() {
        xs = new float[STAR_COUNT];
        ys = new float[STAR_COUNT];
        offsets = new float[STAR_COUNT];
        for (int i = 0; i < STAR_COUNT; i++) {
            xs[i] = random.nextFloat();
            ys[i] = random.nextFloat();
            offsets[i] = random.nextFloat();
        }
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(3000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(animation -> {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 1.5f * getResources().getDisplayMetrics().density;
        for (int i = 0; i < xs.length; i++) {
            float t = (phase + offsets[i]) % 1f;
            paint.setAlpha((int) (255 * Math.abs(1f - 2f * t)));
            canvas.drawCircle(xs[i] * getWidth(), ys[i] * getHeight(), radius, paint);
        }
    }
}
