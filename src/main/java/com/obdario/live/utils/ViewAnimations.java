/*
 * Drives the rotation and scale of a view with ValueAnimator, under the control of the view's tag.
 * Each update reads the tag, and so does each pass end in the limited runs. The tag must be an
 * Integer; a null or negative value stops the animation and resets the property. Limited runs are
 * chained by starting a fresh animator from onAnimationEnd with one fewer repeat left, while
 * rotateForever relies on the animator's own infinite repeat.
 */
package com.obdario.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.ThumbnailGiftConfig;

public class ViewAnimations {

    /**
     * Example: repeatCount 2 plays two full passes. The third animator starts with 0, and its
     * first update sets rotation back to 0 and cancels it. A tag that isn't an Integer throws on
     * the cast.
     */
    private static void rotateRepeatedly(View view, long duration, int repeatCount,
                                           float... values) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                AppLogs.e("Ryan_", "onAnimationUpdate");
                if (!(view.getTag() != null
                        && (int) view.getTag() >= 0
                        && repeatCount > 0)) {
                    view.setRotation(0);
                    // cancel also ends the animator, so the end listener runs, fails the same test
                    // and leaves rotation at 0 without chaining another pass.
                    valueAnimator.cancel();
                    return;
                }
                view.setRotation((float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!(view.getTag() != null
                        && (int) view.getTag() >= 0
                        && repeatCount > 0)) {
                    view.setRotation(0);
                    return;
                }
                rotateRepeatedly(view, duration, repeatCount - 1, values);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(view);
        valueAnimator.start();
    }

    /**
     * Spins with a linear interpolator, so the repeats join at a constant speed. It stops only
     * when the tag becomes null or negative, on the next frame.
     */
    public static void rotateForever(View view, long duration, float... values) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!(view.getTag() != null
                        && (int) view.getTag() >= 0)) {
                    view.setRotation(0);
                    valueAnimator.cancel();
                    return;
                }
                view.setRotation((float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setTarget(view);
        valueAnimator.start();
    }

    /**
     * repeatCount is the number of full passes, so 0 or less plays none.
     */
    public static void rotate(View view, long duration, int repeatCount, float... values) {
        rotateRepeatedly(view, duration, repeatCount, values);
    }

    /**
     * Unlike rotation, updates still run while repeatCount is 0, so repeatCount 2 plays three
     * passes, with 2, 1 and 0 remaining.
     */
    private static void scaleRepeatedly(View view, long duration, int repeatCount,
                                        boolean revertToDefault,
                                        TimeInterpolator interpolator, float... values) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!(view.getTag() != null
                        && (int) view.getTag() >= 0
                        && repeatCount >= 0)) {
                    valueAnimator.cancel();
                    // A stop by the tag mid-pass returns the view to scale 1 whatever
                    // revertToDefault says.
                    view.setScaleX(1);
                    view.setScaleY(1);
                    return;
                }
                view.setScaleX((float) valueAnimator.getAnimatedValue());
                view.setScaleY((float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!(view.getTag() != null
                        && (int) view.getTag() >= 0
                        && repeatCount > 0)) {
                    // After the last pass, or a tag stop at a pass boundary, revertToDefault
                    // decides whether the view keeps its final animated scale or goes back to 1.
                    if (revertToDefault) {
                        view.setScaleX(1);
                        view.setScaleY(1);
                    }
                    return;
                }
                scaleRepeatedly(view, duration, repeatCount - 1, revertToDefault, interpolator, values);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(view);
        valueAnimator.start();
    }

    public static void scale(View view, long duration, int repeatCount,
                             boolean revertToDefault,
                             TimeInterpolator interpolator, float... values) {
        scaleRepeatedly(view, duration, repeatCount, revertToDefault, interpolator, values);
    }

    public static ThumbnailGiftConfig findThumbnailConfig(String name) {
        return null;
    }

    public static void applyThumbnail(ImageView imageView, String name, ThumbnailGiftConfig thumbnailGiftConfig) {
    }

    public static ThumbnailGiftConfig getThumbnailGiftConfig(String name) {
        return findThumbnailConfig(name);
    }

    public static void applyThumbnailGiftConfig(ImageView imageView, String name, ThumbnailGiftConfig thumbnailGiftConfig) {
        applyThumbnail(imageView, name, thumbnailGiftConfig);
    }
}
