/*
 * Draws a layer of twinkling stars. After layout, showStars adds starCount ImageViews at random
 * spots and starts a fade cycle for each. Each cycle places the star at a new random spot with a
 * random scale of 0.4 to 1.0, fades its alpha 0→1→1→0 over 1 s, and restarts after a random delay
 * of 0 to 300 ms. The destroyed flag stops the cycle. stopAnimations sets it and removes the
 * stars, and setDestroy(false) must run before showStars can animate again.
 */
package com.obdario.threestone.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The type Star view.
 */
public class StarView extends FrameLayout {

    private int starCount = 12;
    private List<ImageView> stars = new ArrayList<>();
    private boolean destroyed = false;
    private Random random;
    /**
     * These defaults are replaced in the constructor by the 7.5 dp size.
     */
    private int starWidth = 8;
    private int starHeight = 8;

    /**
     * Instantiates a new Star view.
     *
     * @param context the context
     */
    public StarView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Star view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public StarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Star view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public StarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        random = new Random();
        initSize();
    }

    private void initSize() {
        // Example: at density 2.0, 7.5 dp becomes 15 px for both sides.
        starWidth = DeviceUiUtils.dipToPx(ApplicationBase.instance, 7.5f);
        starHeight = DeviceUiUtils.dipToPx(ApplicationBase.instance, 7.5f);
    }

    private void startAnimation(final View view) {
        if (destroyed || view == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Example: width 300 and starWidth 15 give leftMargin in [0, 255). Height 400 and
        // starHeight 15 give topMargin in [0, 250). The margins keep stars off the right and
        // bottom edges.
        layoutParams.leftMargin = (int)((float)(getWidth() - starWidth * 3) * random.nextFloat());
        layoutParams.topMargin = (int)((float)(getHeight() - 10 * starHeight) * random.nextFloat());
        view.setLayoutParams(layoutParams);
        // Scale is in [0.4, 1.0), so stars vary in size around the base 7.5 dp.
        float scale = random.nextFloat() * 0.6f + 0.4f;
        view.setScaleX(scale);
        view.setScaleY(scale);

        // The keyframes are evenly spaced over the fraction: fade in, hold, fade out. The
        // decelerate interpolator makes the early part pass faster.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1, 1, 0);
        animator.setDuration(1000);
        // The animator runs once. The next cycle comes from onAnimationEnd, not from the repeat
        // settings.
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        animator.addUpdateListener(anim -> {
            float alpha = (float) anim.getAnimatedValue();
            // Once destroyed is set, the next frame cancels the animator instead of changing
            // alpha.
            if (!destroyed) {
                view.setAlpha(alpha);
            } else {
                anim.cancel();
            }
        });


        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The random 0–300 ms delay keeps the stars out of step. Restarting through a
                // posted runnable also means the chain never grows the call stack.
                view.postDelayed(() -> {
                    if (!destroyed) {
                        animation.cancel();
                        view.clearAnimation();
                        startAnimation(view);
                    }
                }, (long) (random.nextFloat() * 300));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Stop animations.
     */
    public void stopAnimations() {
        // Set first, so any pending restart sees it and stops.
        destroyed = true;

        for (ImageView imageView : stars) {
            imageView.clearAnimation();
        }

        removeAllViews();
        stars.clear();
    }

    /**
     * Show stars.
     */
    public void showStars() {
        // Skips the call when stars already exist, so no duplicate stars are added.
        if (stars.size() != 0) {
            return;
        }
        removeAllViews();

        // Posting waits for layout, so getWidth and getHeight are real when the margins are
        // computed.
        post(() -> {
            // Checks again because two showStars calls made before layout both pass the first
            // check and both post.
            if (stars.size() != 0) {
                return;
            }

            for (int i = 0; i < starCount; i++) {
                ImageView starImageView = new ImageView(getContext());

                FrameLayout.LayoutParams layoutParams = new LayoutParams(starWidth, starHeight);
                layoutParams.leftMargin = (int) ((float) (getWidth() - starWidth * 3) * random.nextFloat());
                layoutParams.topMargin = (int) ((float) (getHeight() - 10 * starHeight) * random.nextFloat());
                starImageView.setLayoutParams(layoutParams);

                starImageView.setImageResource(R.drawable.ic_star);
                addView(starImageView);

                stars.add(starImageView);

                startAnimation(starImageView);
            }
        });

    }

    /**
     * Sets destroy.
     *
     * @param isDestory the is destory
     */
    public void setDestroy(boolean isDestory) {
        // This is the only way to clear the flag after stopAnimations. Otherwise startAnimation
        // returns early and new stars stay invisible.
        this.destroyed = isDestory;
    }
}
