/*
 * Shows a message overlay that fades in and out through an alpha animation whenever setVisibility
 * is called. A fade-out defers the real visibility change until the animation ends, and a later
 * fade-in cancels that pending change.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.youth.banner.b;

/*
 * 提示控件
 */
public class ToastView extends FrameLayout {

    private TextView messageText;
    /**
     * Length in milliseconds of both the fade-in and the fade-out.
     */
    private int duration = 600;

    /**
     * The fade-out in progress, kept so that a later show can cancel it before its end listener
     * hides the view.
     */
    private ObjectAnimator hideAnimator;

    public ToastView(@NonNull Context context) {
        this(context, null);
    }

    public ToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new b();
        LayoutInflater.from(context).inflate(R.layout.common_layout_toast, this);
        findViews();
    }

    private void findViews() {
        messageText = (TextView) findViewById(R.id.message);
    }

    @Override
    public void setVisibility(final int visibility) {
        // Showing removes the pending hide's listener before cancelling it, so its end callback
        // cannot hide the view again. For example, hide at 0 ms and show at 300 ms: the hide is
        // dropped and alpha fades from 0 to 1 over 600 ms.
        if (visibility == VISIBLE) {
            if (hideAnimator != null) {
                hideAnimator.removeAllListeners();
                hideAnimator.cancel();
                hideAnimator = null;
            }
            super.setVisibility(visibility);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            animator.setDuration(duration);
            animator.start();
        } else {
            // The view stays VISIBLE while alpha goes from 1 to 0; the requested state is applied
            // only when the animation ends.
            ObjectAnimator animator = hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Calls the FrameLayout version to skip this override, so applying the state
                    // does not start another animation.
                    ToastView.super.setVisibility(visibility);
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
    }

    public void setDelayTime(int delayTime) {
    }
}
