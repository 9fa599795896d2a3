package com.obdario.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

public class LottieImageView extends LottieAnimationView {

    public LottieImageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Any exception from the Lottie draw is swallowed, so that frame stays undrawn instead of
     * crashing.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            //忽略绘制时抛出的异常
        }
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    /**
     * Loads the animation at url and plays it after delay ms, looping when loop is set.
     */
    public void loadLottie(String url, int delay, boolean loop) {
        setAnimationFromUrl(url);
        setLooping(loop);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        }, Math.max(0, delay));
    }

    public void setLooping(boolean loop) {
        setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void play() {
        playAnimation();
    }

    public void playLottie() {
        playAnimation();
    }

    public void stopLottie() {
        cancelAnimation();
    }

    /** Loads the animation at url and plays it. */
    public void playUrl(String url) {
        setAnimationFromUrl(url);
        playAnimation();
    }

    public void playFromUrl(String url) {
        playUrl(url);
    }

    /** playAnimation under the shrunk name of the release build, as the story detail calls it. */
    public void f() {
        playAnimation();
    }

    /** resumeAnimation under the shrunk name of the release build. */
    public void o() {
        resumeAnimation();
    }

    /** addAnimatorListener under the shrunk name of the release build. */
    public void d(Animator.AnimatorListener listener) {
        addAnimatorListener(listener);
    }

    /** removeAnimatorListener under the shrunk name of the release build. */
    public void p(Animator.AnimatorListener listener) {
        removeAnimatorListener(listener);
    }
}
