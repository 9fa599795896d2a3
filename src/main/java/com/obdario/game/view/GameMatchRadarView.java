/*
 * Draws four ripple images stacked at the view's centre and animates each one from 1x to maxScale
 * while fading it out, looping forever. initRippleViews replaces the children and starts the rings
 * 500 ms apart. stopAnimations uses the stored Runnables in pendingStarts to cancel starts that
 * have not run yet, and cancels the AnimatorSets collected in animators.
 */
package com.obdario.game.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class GameMatchRadarView extends RelativeLayout {

    private float baseSize;
    private float maxScale;

    public GameMatchRadarView(Context context) {
        this(context, null);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseSize = DensityUtils.dp2px(context, 100);
        // Sizes the full ripple to the screen width minus 10dp. At 1080 px and density 3, baseSize
        // is 300, so maxScale is (1080 - 30) / 300 = 3.5.
        maxScale = (float) (ApplicationBase.screenWidth - DensityUtils.dp2px(context, 10)) / baseSize;
    }

    /**
     * rippleViews and pendingStarts share indexes 0 to 3, so the Runnable for view i is stored at
     * pendingStarts[i].
     */
    private View[] rippleViews = new View[4];

    private Runnable[] pendingStarts = new Runnable[4];

    private void startRippleAnimations() {
        for (int i = 0; i < rippleViews.length; i++) {
            View view = rippleViews[i];
            if (view != null) {
                final int index = i;
                // Builds and starts this ring's animators only when the delayed post runs.
                Runnable start = () -> {
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleViews[index], "scaleX", 1f, maxScale);
                    scaleXAnimator.setRepeatCount(Animation.INFINITE);

                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleViews[index], "scaleY", 1f, maxScale);
                    scaleYAnimator.setRepeatCount(Animation.INFINITE);

                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleViews[index], "alpha", 1f, 0f);
                    alphaAnimator.setRepeatCount(Animation.INFINITE);

                    AnimatorSet animatorSet = new AnimatorSet();
                    // AnimatorSet.setDuration applies to every child animator, so the scale and
                    // the fade each take 2000 ms per loop.
                    animatorSet.setDuration(2000);
                    animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
                    animatorSet.start();
                    // Stored so stopAnimations can cancel the set later; the infinite repeat never
                    // ends on its own.
                    animators.add(animatorSet);
                };
                pendingStarts[i] = start;
                // Delays of 0, 500, 1000 and 1500 ms spread the four rings evenly over one 2000 ms
                // loop.
                view.postDelayed(start, i * 500);
            }
        }
    }

    /**
     * Recreates all four ripple views centred in the layout and starts their animations;
     * stopAnimations is the matching call.
     */
    public void initRippleViews() {
        removeAllViews();
        for (int i = 0; i < rippleViews.length; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) baseSize, (int) baseSize);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(params);
            view.setImageResource(R.drawable.icon_match_ripple);
            addView(view);
            rippleViews[i] = view;
        }
        startRippleAnimations();
    }

    private List<AnimatorSet> animators = new ArrayList<>();

    public void stopAnimations() {
        for (int i = 0; i < rippleViews.length; i++) {
            View view = rippleViews[i];
            if (view != null) {
                // removeCallbacks needs the same Runnable instance that was posted, which is why
                // each one is kept in pendingStarts.
                view.removeCallbacks(pendingStarts[i]);
            }
        }
        if (animators.size() > 0) {
            for (AnimatorSet set : animators) {
                if (set != null) {
                    set.cancel();
                }
            }
        }
        // Clearing the list keeps cancelled sets from being cancelled again on the next stop.
        animators.clear();
    }
}
