/*
 * Bursts heart images outward from a point as a particle effect. startBurst and
 * startBurstWithLimit cap the requested count using values from ViewTranslationUtils, then call
 * emitParticles. emitParticles turns that count into a particle total, splits totals of 10 or more
 * into two waves, plays the first at once and posts the second 200 ms later. Each wave spreads its
 * particles evenly over 360 degrees through createParticle. Every particle is a new ImageView that
 * moves, fades and spins for 600 ms; its fade animator removes it from the layout when it ends.
 */
package com.obdario.common.view.particleAccostView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.Random;

/**
 * 粒子爆发动画 view
 */
public class ParticleAccostView extends FrameLayout {
    /**
     * Converted to pixels once per view and used for both the width and the height of each
     * particle.
     */
    int particleSize = DensityUtils.dp2px(ApplicationBase.instance, 27);
    private Random random = new Random();
    /**
     * One drawable is picked at random for each particle.
     */
    private
    @DrawableRes
    int[] particleDrawables = {R.drawable.ic_accost_heart_1, R.drawable.ic_accost_heart_5
            , R.drawable.ic_accost_heart_4, R.drawable.ic_accost_heart_6, R.drawable.ic_accost_heart_8, R.drawable.ic_accost_heart_7};


    public ParticleAccostView(@NonNull Context context) {
        this(context, null);
    }

    public ParticleAccostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleAccostView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
    }

    public void setHeightPercent(float percent) {
    }

    private void initLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    private ObjectAnimator createParticle(int startY, TimeInterpolator timeInterpolator, int x, int y, boolean reverse, int angle) {
        ImageView particle = new ImageView(getContext());
        // Random scale between 0.6 and 1.0, so particles vary in size.
        float size = random.nextFloat() * 0.4f + 0.6f;
        particle.setScaleX(size);
        particle.setScaleY(size);
        // The view is added before its layout params are read, so getLayoutParams returns the
        // FrameLayout params created by addView and the cast holds.
        addView(particle);
        particle.setBackgroundResource(particleDrawables[random.nextInt(particleDrawables.length)]);
        LayoutParams particleLayoutParams = (LayoutParams) particle.getLayoutParams();
        particleLayoutParams.height = particleLayoutParams.width = particleSize;
        particle.setLayoutParams(particleLayoutParams);

        // Offsets by half the size so the particle is centred on (x, startY).
        float particleStartX = x - particleLayoutParams.width / 2;
        float particleStartY = startY - particleLayoutParams.height / 2;
        particle.setX(particleStartX);
        particle.setY(particleStartY);
        ObjectAnimator animator = new ObjectAnimator();
        // The animator has no target; it only supplies a 0..1 fraction to the update listener
        // below, which moves the particle.
        animator.setFloatValues(0, 1);
        animator.setDuration(600);
        if (timeInterpolator != null) {
            animator.setInterpolator(timeInterpolator);
        }
        // Angles up to 180 move the particle upward; larger angles move it downward.
        boolean isHigher = angle <= 180;
        particle.setVisibility(VISIBLE);
        int distance = ApplicationBase.screenHeight / 3;
        // A random factor from 0.1 to 1.0 scales how far along the one-third-screen-height path
        // this particle travels.
        float speed = (new Random().nextFloat() * 0.9f) + 0.1f;
        int endX = 0;
        int endY = 0;
        if (angle == 90 || angle == 270) {
            endX = 0;
            endY = distance;
        } else if (angle == 0 || angle == 180 || angle == 360) {
            endX = angle >= 180 ? -distance : distance;
            endY = 0;
        } else {
            // Angles above 180 are folded into 0..180 and get a mirrored x. For example, 216
            // becomes 36, so endY is about 0.588 of distance and endX is about -0.809 of distance.
            int baseAngle = angle > 180 ? angle - 180 : angle;
            endY = (int) (distance * Math.sin(Math.toRadians(baseAngle)));
            endX = (int) (distance * Math.cos(Math.toRadians(baseAngle)));
            if (angle > 180) {
                endX = -endX;
            }
        }
        int deltaX = endX;
        int deltaY = endY;
        animator.addUpdateListener(updatedAnimation -> {
            float value = (float) updatedAnimation.getAnimatedValue();
            // Horizontal motion runs against the sign of deltaX, so an angle of 0 (endX =
            // distance) travels left.
            particle.setTranslationX(particleStartX - deltaX * speed * value);
            if (isHigher) {
                particle.setTranslationY(particleStartY - deltaY * speed * value);
            } else {
                particle.setTranslationY(particleStartY + deltaY * speed * value);
            }
        });

        // Fade and spin start right away and run on their own, not inside the returned animator or
        // the caller's AnimatorSet.
        ObjectAnimator fadeOutAnimation = createFadeOutAnimator(particle);
        fadeOutAnimation.start();
        ObjectAnimator rotateAnimation = createRotateAnimator(particle);
        rotateAnimation.start();
        return animator;
    }

    private ObjectAnimator createFadeOutAnimator(View particle) {
        ObjectAnimator fadeOutAnimator = new ObjectAnimator();
        fadeOutAnimator.setFloatValues(0, 1f);
        fadeOutAnimator.setDuration(600);
        fadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setViewAlpha(particle, 1f - value);
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                particle.setVisibility(View.GONE);
                removeView(particle);
            }
        });
        return fadeOutAnimator;
    }

    private ObjectAnimator createRotateAnimator(View particle) {
        ObjectAnimator fadeOutAnimator = new ObjectAnimator();
        fadeOutAnimator.setFloatValues(0, 360);
        fadeOutAnimator.setDuration(600);
        fadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            particle.setRotation(
                    value
            );
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });
        return fadeOutAnimator;
    }

    public void setViewAlpha(View view, float alpha) {
        // Skips views already hidden by the fade-end listener.
        if (view.getVisibility() == GONE) return;
        view.setAlpha(alpha);
    }

    //在某个点展示粒子动画
    public void startBurst(int num, int[] xy) {
        startBurstWithLimit(num, xy, ViewTranslationUtils.getAccostHeartDefaultNum());
    }

    //在某个点展示粒子动画，数量不超过上限
    public void startBurstWithLimit(int num, int[] xy, int hasNum) {
        // Room left under the maximum, counted in steps of the add amount. With a maximum of 30,
        // hasNum 10 and an add amount of 4, addNum is 5, so a request for 8 is cut to 5. When the
        // add amount is 0 or less, addNum stays 0.
        int addNum = 0;
        int maxNum = ViewTranslationUtils.getAccostHeartAddNum();
        if (maxNum > 0) {
            addNum = (ViewTranslationUtils.getAccostHeartMaxNum() - hasNum) / maxNum;
        }
        if (num > addNum) {
            num = addNum;
        }
        // The capped count is passed as the angle argument, xy[1] as the start y, xy[0] as both x
        // and y, and hasNum as maxNum.
        emitParticles(num, xy[1], xy[0], xy[0], hasNum);
    }

    public void emitParticles(int angle, int pullY, int x, int y, int maxNum) {
        if (angle <= 0) angle = 0;
        int num = maxNum;
        // The total is hasNum plus the add amount times the count, unless hasNum already equals
        // the maximum. For example, hasNum 5, an add amount of 2 and a count of 3 give 11.
        if (maxNum == ViewTranslationUtils.getAccostHeartMaxNum()) {
            num = ViewTranslationUtils.getAccostHeartMaxNum();
        } else {
            num += ViewTranslationUtils.getAccostHeartAddNum() * angle;
        }
        int secondWave = 0;
        // Large totals are split: 11 gives a first wave of 5 and a second wave of 6.
        if (num >= 10) {
            int half = num / 2;
            secondWave = num - half;
            num = half;
        } else {
            secondWave = 0;
        }
        // From here, angle holds the second-wave particle count.
        angle = secondWave;
        if (pullY == 0) {
            // A start y of 0 falls back to the view's height, so the burst starts at the bottom
            // edge.
            pullY = getHeight();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        if (num > 0) {
            // Even spacing: 5 particles get angles 0, 72, 144, 216 and 288.
            int strip = 360 / num;
            for (int i = 0; i < num; i++) {
                if (builder == null) {
                    builder = animatorSet.play(createParticle(pullY, new LinearInterpolator(), x, y, i % 2 == 0, i * strip));
                } else {
                    builder.with(createParticle(pullY, new LinearInterpolator(), x, y, i % 2 == 0, i * strip));
                }
            }
            animatorSet.start();
        }

        int finalAngle = angle;
        int finalPullY = pullY;
        // The second wave starts 200 ms after the first; a count of 0 makes the runnable return
        // without doing anything.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalAngle <= 0) return;
                AnimatorSet animatorSet2 = new AnimatorSet();
                AnimatorSet.Builder builder2 = null;
                int strip2 = 360 / finalAngle;
                for (int i2 = 0; i2 < finalAngle; i2++) {
                    if (builder2 == null) {
                        builder2 = animatorSet2.play(createParticle(finalPullY, new LinearInterpolator(), x, y, i2 % 2 == 0, i2 * strip2));
                    } else {
                        builder2.with(createParticle(finalPullY, new LinearInterpolator(), x, y, i2 % 2 == 0, i2 * strip2));
                    }
                }
                animatorSet2.start();
            }
        }, 200);
    }
}
