package com.rensavio.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The small video recorder's time bar: start() fills it from both ends towards the middle over
 * the running time (the longest clip), stop() empties it. It is drawn in the record colour, or in
 * the cancel colour while the finger is slid up to cancel.
 */
public class RecordProgressBar extends View {

    private static final int RECORD_COLOR = Color.parseColor("#c67bff");
    private static final int CANCEL_COLOR = Color.parseColor("#ff4b4b");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The longest clip, in seconds. */
    private int runningTime = 10;
    /** The part of the running time gone, 0 to 1. */
    private float progress = 0f;
    private ValueAnimator animator;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RECORD_COLOR);
    }

    /** The longest clip in seconds; the bar is full when it has passed. */
    public void setRunningTime(int seconds) {
        this.runningTime = seconds > 0 ? seconds : 1;
    }

    /** Starts filling the bar from empty, in the record colour. */
    public void start() {
        cancelAnimator();
        setRecordState();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(runningTime * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops and empties the bar. */
    public void stop() {
        cancelAnimator();
        progress = 0f;
        invalidate();
    }

    /** The finger is slid up: the recording will be thrown away. */
    public void setCancelState() {
        paint.setColor(CANCEL_COLOR);
        invalidate();
    }

    /** Back to recording. */
    public void setRecordState() {
        paint.setColor(RECORD_COLOR);
        invalidate();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0f) {
            return;
        }
        float half = getWidth() / 2f;
        // What is left of the time shows as the bar, shrinking from both ends to the middle.
        float remain = half * (1f - progress);
        canvas.drawRect(half - remain, 0, half + remain, getHeight(), paint);
    }
}
