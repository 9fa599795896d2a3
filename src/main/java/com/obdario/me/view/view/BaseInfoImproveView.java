/*
 * Shows a profile completion bar with a percent label. setProcess jumps straight to a value, while
 * animateToProgress moves from the stored progress to a clamped target over 300 ms using one
 * shared animator. currentProgress is where the next animation starts, and it changes only when a
 * run ends or is cancelled, or through setProcess.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 资料完善度
 */
@SuppressLint("SetTextI18n")
public class BaseInfoImproveView extends RelativeLayout {
    private ImageView progressView;
    private ImageView bgView;
    private TextView percentText;
    private ValueAnimator animator;

    /**
     * Kept within 0 to 100, and compared with the clamped target so that a call asking for the
     * current value does nothing.
     */
    private float currentProgress = 0;

    public BaseInfoImproveView(Context context) {
        this(context, null);
    }

    public BaseInfoImproveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInfoImproveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Created once on first use. No interpolator is set, so ValueAnimator's default
     * accelerate-decelerate curve shapes the 0 to 1 fraction.
     */
    private void initAnimator() {
        if (animator == null) {
            animator = new ValueAnimator();
            // 动画时长为300ms
            animator.setDuration(300);
            // 设置动画取值范围
            animator.setFloatValues(0, 1f);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(2131495237, this);
        bgView = findViewById(2131298955);
        progressView = findViewById(2131298954);
        percentText = findViewById(2131305033);
    }

    public void animateToProgress(final int progress) {
        final int target;
        if (progress <= 0) {
            target = 0;
        } else if (progress >= 100) {
            target = 100;
        } else {
            target = progress;
        }
        if (target == currentProgress) return;

        initAnimator();

        // A call made while a run is active is dropped, not queued, so of several overlapping
        // calls only the first target is reached.
        if (!animator.isRunning()) {
            final int width = bgView.getMeasuredWidth();
            final ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
            // Each set of listeners captures its own target, width and layout params, so the old
            // ones are removed before a new run to keep stale targets from being applied.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    // currentProgress stays at the start value during the run, so this
                    // interpolates between start and target: start 20, target 80 and fraction 0.5
                    // give 50, drawn as 150 px on a 300 px background and shown as 50%.
                    float delta = target - currentProgress;
                    int process = (int) (delta * percent + currentProgress);
                    layoutParams.width = (int) (process * width / 100f);
                    progressView.setLayoutParams(layoutParams);
                    percentText.setText(process + "%");
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    currentProgress = target;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel still records the target, so the next call starts from it even if
                    // the bar stopped short.
                    currentProgress = target;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    public void setProcess(int process) {
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        if (process <= 0) {
            layoutParams.width = 0;
            percentText.setText("0%");
        } else if (process >= 100) {
            // MATCH_PARENT fills the parent instead of using the measured background width.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            percentText.setText("100%");
        } else {
            layoutParams.width = bgView.getMeasuredWidth() * process / 100;
            percentText.setText(process + "%");
        }
        progressView.setLayoutParams(layoutParams);
        currentProgress = Math.max(0, Math.min(100, process));
    }

}
