/*
 * An image view that shrinks while pressed and springs back on release, handling its own touch
 * events. Two ValueAnimators write scaleX and scaleY, and currentScale records the last value
 * applied, so a release animates back from wherever the shrink stopped. The pressed flag tracks
 * whether the finger is down and inside the bounds. A click is performed only on an up event that
 * is inside while still pressed.
 */
package com.obdario.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;

/**
 *     带有按压缩放动画的imageview
 */

public class ClickAnimaImageView extends AppCompatImageView {

    /**
     * Shrinks from 1.0 to targetScale in 100 ms; scaleUpAnimator returns to 1.0 in 150 ms with
     * overshoot.
     */
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator scaleDownAnimator;

    /**
     * Last scale written by either animator; each release uses it as the start value of the
     * spring-back.
     */
    private float          currentScale;
    private float          targetScale;

    private boolean        pressed;

    public ClickAnimaImageView(@NonNull Context context) {
        super(context);

        // The defaults must be set before initAnimators, because initAnimators reads targetScale
        // to build both value ranges.
        this.currentScale = 1.0f;
        this.targetScale = 0.85f;
        this.pressed = false;
        initAnimators();
    }

    public ClickAnimaImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.currentScale = 1.0f;
        this.targetScale = 0.85f;
        this.pressed = false;
        initAnimators();
    }

    public ClickAnimaImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.currentScale = 1.0f;
        this.targetScale = 0.85f;
        this.pressed = false;
        initAnimators();
    }

    private void initAnimators() {

        // Clickable is forced on so the guard in onTouchEvent lets the custom press handling run
        // by default.
        setClickable(true);

        scaleDownAnimator = ValueAnimator.ofFloat(1.0f, targetScale);
        scaleDownAnimator.setDuration(100);
        scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Frames that arrive after the view's context is destroyed are ignored, and the
                // scale is left as it was.
                if (DeviceHelper.isContextDestroyed(getContext())){
                    return;
                }
                currentScale = (float) animator.getAnimatedValue();
                setScaleX(currentScale);
                setScaleY(currentScale);
            }
        });

        scaleUpAnimator = ValueAnimator.ofFloat(targetScale, 1.0f);
        scaleUpAnimator.setDuration(150);
        // Tension 1.5 lets the scale pass slightly above 1.0 before it settles, which gives the
        // bounce.
        scaleUpAnimator.setInterpolator(new OvershootInterpolator(1.5f));
        scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (DeviceHelper.isContextDestroyed(getContext())){
                    return;
                }
                currentScale = (float) animator.getAnimatedValue();
                setScaleX(currentScale);
                setScaleY(currentScale);
            }
        });
    }

    /**
     * Uses local view coordinates with inclusive edges, so a point exactly on the right or bottom
     * edge counts as inside.
     */
    private boolean isInside(float x, float y) {
        return (x>=0 && x<=getWidth() && y>=0 && y<=getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels both animators on detach so that they stop writing scale to a view that has left
        // the window.
        if (scaleDownAnimator != null){
            scaleDownAnimator.cancel();
        }
        if (scaleUpAnimator != null){
            scaleUpAnimator.cancel();
        }
    }

    //自己定义按压效果的时候消耗事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-clickable view gets the default handling with no animation.
        if(!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            {
                // Both animators are cancelled before a new one starts, so two animators never
                // write the scale at the same time.
                if(scaleDownAnimator.isRunning()) {
                    scaleDownAnimator.cancel();
                }

                if(scaleUpAnimator.isRunning()) {
                    scaleUpAnimator.cancel();
                }

                // scaleDownAnimator always starts from 1.0 and not from currentScale. A press
                // during a spring-back at 0.95 therefore jumps to 1.0 and then shrinks to 0.85.
                scaleDownAnimator.start();
                pressed = true;
                setPressed(true);
                // Consuming DOWN is what makes the following MOVE and UP events reach this view.
                return true;  //消耗事件
            }
            case MotionEvent.ACTION_UP:
            {
                if(pressed) {

                    if(scaleDownAnimator.isRunning()) {
                        scaleDownAnimator.cancel();
                    }

                    if(scaleUpAnimator.isRunning()) {
                        scaleUpAnimator.cancel();
                    }

                    // The start value is reset on every release. A release while the shrink is at
                    // 0.9 animates from 0.9 to 1.0 instead of from the full targetScale.
                    scaleUpAnimator.setFloatValues(currentScale, 1.0f);
                    scaleUpAnimator.start();
                    pressed = false;
                    setPressed(false);

                    // If a MOVE already took the finger outside, pressed is false and this whole
                    // block is skipped, so no click fires.
                    if(isInside(event.getX(), event.getY())) {
                        performClick();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                //判断手指是否离开控件范围
                if(!isInside(event.getX(), event.getY())) {
                    // Leaving the bounds un-presses the view and springs it back. Moving back
                    // inside (the else branch) presses it again with a fresh shrink.
                    if(pressed) {
                        setPressed(false);

                        if(scaleDownAnimator.isRunning()) {
                            scaleDownAnimator.cancel();
                        }

                        if(scaleUpAnimator.isRunning()) {
                            scaleUpAnimator.cancel();
                        }

                        scaleUpAnimator.setFloatValues(currentScale, 1.0f);
                        scaleUpAnimator.start();
                        pressed = false;
                    }
                } else {
                    if(!pressed) {
                        setPressed(true);
                        if(scaleDownAnimator.isRunning()) {
                            scaleDownAnimator.cancel();
                        }
                        if(scaleUpAnimator.isRunning()) {
                            scaleUpAnimator.cancel();
                        }

                        scaleDownAnimator.start();
                        pressed = true;
                    }
                }

            }
            // After its own handling, MOVE falls through to super.onTouchEvent below instead of
            // returning.
            break;
            case MotionEvent.ACTION_CANCEL:
            {
                // A cancelled gesture springs back like a release but never performs a click.
                if(pressed) {

                    if(scaleDownAnimator.isRunning()) {
                        scaleDownAnimator.cancel();
                    }

                    if(scaleUpAnimator.isRunning()) {
                        scaleUpAnimator.cancel();
                    }

                    scaleUpAnimator.setFloatValues(currentScale, 1.0f);
                    scaleUpAnimator.start();
                    pressed = false;
                    setPressed(false);
                }
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Rebuilds both ranges. On release, the scale-up start value is replaced by currentScale
     * anyway.
     */
    public void setTargetScale(float targetScale) {
        this.targetScale = targetScale;
        scaleDownAnimator.setFloatValues(1.0f,targetScale);
        scaleUpAnimator.setFloatValues(targetScale, 1.0f);
    }
}
