/*
 * Plays a like animation on a view: a scale pulse through 1, 1.06, 0.96, 1 on both axes over 225
 * ms, alongside a rotation wobble through 0, -10, 10, 0 degrees over 300 ms, all started together
 * from one AnimatorSet.
 */
package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LikeAnimationUtils {
    public static void showLikeAnim(View view) {
        List<Animator> animators = new ArrayList<Animator>();

        for (int i = 0; i < animators.size(); i++){
        }


        // Pivot at the left edge, 60 px down, so scaling and rotation turn around that point
        // rather than the view's centre.
        view.setPivotX(0f);
        view.setPivotY(60f);
        //放大缩小
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.06f, 0.96f, 1f});
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.06f, 0.96f, 1f});
        AnimatorSet scaleUpX = new AnimatorSet();
        scaleUpX.setInterpolator(new AccelerateInterpolator());
        // with() starts the Y scale together with X; the interpolator set on the AnimatorSet
        // applies to each child it plays.
        scaleUpX.play(objectAnimatorX).with(objectAnimatorY);
        objectAnimatorX.setDuration(225);
        objectAnimatorY.setDuration(225);

        //摇摆
        PropertyValuesHolder lp = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.30f, -10f),
                Keyframe.ofFloat(0.70f, 10f),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, lp);
        objectAnimator.setDuration(300);
        // A separate play() adds the rotation as another parallel start, so it runs with the scale
        // and ends 75 ms later.
        scaleUpX.play(objectAnimator);

        scaleUpX.start();
    }
}
