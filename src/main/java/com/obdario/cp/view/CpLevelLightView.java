/*
 * Pulse effect made of two stacked images that load the same URL. Each image grows from 1x to 3x
 * while fading out, and the second starts 320 ms after the first. When the second image's set
 * ends, both restart 600 ms later, and the cycle repeats until the view is detached. The looping
 * flag keeps a single cycle running, and loaded lets onAttachedToWindow restart the cycle after
 * the view is attached again.
 */
package com.obdario.cp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.obdario.R;

import com.rensavio.android.sdk.image.ImageLoader;

public class CpLevelLightView extends RelativeLayout {
    private ImageView firstLightView;
    private ImageView secondLightView;
    private boolean detached = false;
    private boolean looping = false;
    private boolean loaded = false;

    public CpLevelLightView(Context context) {
        super(context);
        initViews(context);
    }

    public CpLevelLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public CpLevelLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * For the first image, scaling runs from 0 to 600 ms and the fade from 320 to 600 ms. For the
     * second, scaling runs from 320 to 920 ms and the fade from 640 to 920 ms. Add the 600 ms wait
     * and each cycle lasts about 1520 ms.
     */
    private void animateLight(ImageView view, boolean is1) {
        // Puts the image back to full size and opacity, since the previous pass left it at alpha 0
        // and scale 3.
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 3f);
        scaleXAnim.setDuration(600);
        scaleXAnim.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 3f);
        scaleYAnim.setDuration(600);
        scaleYAnim.setInterpolator(new LinearInterpolator());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphaAnim.setDuration(280);
        alphaAnim.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleXAnim).with(scaleYAnim).after(is1 ? 0 : 320);
        animatorSet.play(alphaAnim).after(!is1 ? 640 : 320);
        animatorSet.start();
        // Only the later, second image drives the loop, so each cycle schedules exactly one
        // restart. Adding the listener after start() still catches the end, because the set runs
        // over later frames.
        if (!is1){
            // 第二层动画结束后重新开始循环，直到视图脱离窗口
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Decided when the set ends: a detached view stops the loop and clears
                    // looping, so that a later attach can start it again.
                    if (!detached){
                        postDelayed(()->{
                            animateLight(firstLightView, true);
                            animateLight(secondLightView, false);
                        }, 600);
                    } else {
                        looping = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void initViews(Context context) {
        View view = View.inflate(context, 2131495253, this);
        firstLightView = view.findViewById(R.id.iv_1);
        secondLightView = view.findViewById(R.id.iv_2);

    }
    public void loadImage(String imageUrl){
        ImageLoader.getInstance().displayWithPlaceholder(getContext(), imageUrl, firstLightView, 0);
        ImageLoader.getInstance().displayWithPlaceholder(getContext(), imageUrl, secondLightView, 0);
        // loaded lets a later attach restart the pulse. looping stops repeated calls from starting
        // a second, overlapping cycle.
        loaded = true;
        if (!looping) {
            looping = true;
            animateLight(firstLightView, true);
            animateLight(secondLightView, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Restarts only if an image has been loaded and the earlier cycle has stopped.
        if (loaded && !looping) {
            looping = true;
            animateLight(firstLightView, true);
            animateLight(secondLightView, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only sets the flag; the running set plays to its end, and then the loop stops.
        detached = true;
    }
}
