package com.obdario.live.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

/**
 * 弹跳动画辅助工具
 */
public class BounceAnimationHelper {

    /**
     * 先播放 animator1，再播放 animator2
     *
     * @param animator1 第一个动画
     * @param animator2 第二个动画
     * @return 组合好的 AnimatorSet
     */
    public static AnimatorSet playInSequence(ValueAnimator animator1, ValueAnimator animator2) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The set is only built, not started. animator2 begins when animator1 ends.
        animatorSet.play(animator1).before(animator2);
        return animatorSet;
    }

    /**
     * 创建一个弹性缩放动画（从 value 弹跳到 1.0）
     * <p>
     * 使用 BounceInterpolator + 时长 100ms
     *
     * @param view  目标 View
     * @param value 起始缩放值
     * @return ObjectAnimator
     */
    public static ObjectAnimator createBounceScale(final View view, float value) {
        // The "bounce" name only drives the animated value; the update listener below applies the
        // scale. For example, a value of 0.5 rises to 1.0 within 100 ms and rebounds near 1.0
        // before settling.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "bounce", new float[]{value, 1.0f})
                .setDuration(100);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because the animator was built with ofFloat. X and Y get the same
                // value, so scaling stays uniform.
                float cVal = (Float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setScaleY(cVal);
            }
        });
        return objectAnimator;
    }
}
