/*
 * Shows progress as a fill view whose width is a fraction of a fixed 289dp width, with a percent
 * label beside it. setProgress jumps straight to a value, and animateProgress moves from the
 * stored progress to a target over 300 ms. Both cap values above 100 at 100. Both also change the
 * label's right margin near the ends: it grows above 90% and drops below the base margin at 15% or
 * less. setProgress writes currentProgress at once, but the animation writes it only when it ends
 * or is cancelled.
 */
package com.obdario.view.custom.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

public class ALProgressView extends LinearLayout {

    private View rootView;
    private View fillView;
    private TextView percentText;
    private float currentProgress = 0;
    /**
     * This is the fill width at 100%. The four sizes are converted from dp to pixels when the view
     * is constructed, using the application instance.
     */
    private int fullWidth = DeviceUiUtils.dipToPx(ApplicationBase.instance, 289.0F);
    private int textEndMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 25.0F);
    private int textStartOffset = DeviceUiUtils.dipToPx(ApplicationBase.instance, 30.0F);
    private int textBaseMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 5.0F);
    private ValueAnimator progressAnimator;

    public ALProgressView(Context context) {
        this(context, null);
    }

    public ALProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ALProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Created once and reused; its value runs from 0 to 1 over 300 ms and is the fraction of the
     * way from currentProgress to the target.
     */
    private void initAnimator() {
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(300);
            progressAnimator.setFloatValues(0.0f, 1.0f);
        }
    }

    private void initViews() {
        // Clears existing children first, so the inflated root is the only child.
        removeAllViews();
        rootView = LayoutInflater.from(getContext()).inflate(2131493408, null);
        fillView = rootView.findViewById(R.id.progress_fill);
        percentText = (TextView) rootView.findViewById(R.id.percent_tv);
        addView(rootView);
    }

    public void animateProgress(float targetProgress) {
        if (targetProgress >= 100) {
            targetProgress = 100;
        }
        final float target = targetProgress;
        initAnimator();
        // A call made while the animation is running changes nothing, so its target is not
        // applied.
        if (!progressAnimator.isRunning()) {
            final RelativeLayout.LayoutParams fillParams = (RelativeLayout.LayoutParams) fillView.getLayoutParams();
            final RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) percentText.getLayoutParams();
            // Listeners from the previous run are dropped so that only this call's target is used
            // in updates and written back.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) (animation.getAnimatedValue());
                    // progress is a 0..1 fraction: going from 20 to 60 at value 0.5 it is 0.2 +
                    // 0.4 × 0.5 = 0.4, shown as "40%", and the width below works out to the same
                    // 0.4 of fullWidth.
                    float progress = ((target - currentProgress) / 100.0f) * value + currentProgress / 100;
                    fillParams.width = Math.max((int) ((currentProgress / 100.0f * fullWidth) - ((currentProgress - target) / 100.0f) * value * fullWidth), 0);
                    if (progress >= 0.9) {
                        textParams.rightMargin = (int) (textEndMargin * ((progress - 0.9) / 0.1f)) + textBaseMargin;
                    } else if (progress <= 0.15) {
                        textParams.rightMargin = (int) ((-textStartOffset) * ((0.15 - progress) / 0.15f)) + textBaseMargin;
                    } else {
                        textParams.rightMargin = textBaseMargin;
                    }
                    percentText.setText((int) (progress * 100f) + "%");
                    fillView.setLayoutParams(fillParams);
                    percentText.setLayoutParams(textParams);
                }
            });
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // currentProgress changes only here, so every update frame interpolates from
                    // the same starting point.
                    currentProgress = target;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    currentProgress = target;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            progressAnimator.start();
        }
    }

    public void setProgress(float progress) {
        if (progress >= 100) {
            progress = 100;
        }
        RelativeLayout.LayoutParams fillParams = (RelativeLayout.LayoutParams) fillView.getLayoutParams();
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) percentText.getLayoutParams();
        fillParams.width = Math.max((int) (progress / 100.0f * fullWidth), 0);
        // The label truncates, so 99.9 shows "99%".
        percentText.setText((int) (progress) + "%");
        // At 95 the margin is half of textEndMargin plus the base; at 0 it is the base minus the
        // full textStartOffset.
        if (progress > 90) {
            textParams.rightMargin = (int) (textEndMargin * ((progress - 90) / 10.0f)) + textBaseMargin;
        } else if (progress <= 15) {
            textParams.rightMargin = (int) ((-textStartOffset) * ((15.0f - progress) / 15.0f) + textBaseMargin);
        } else {
            textParams.rightMargin = textBaseMargin;
        }
        percentText.setLayoutParams(textParams);
        fillView.setLayoutParams(fillParams);
        // This does not stop a running animation, whose end listener later overwrites
        // currentProgress with its own target.
        currentProgress = progress;
    }
}
