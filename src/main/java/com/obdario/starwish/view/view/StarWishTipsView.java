package com.obdario.starwish.view.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Swipe tip text: while started it moves up and down to invite the user to swipe to the next item.
 * stopTips ends the movement and puts the text back in place; visibility is left to the caller.
 */
public class StarWishTipsView extends AppCompatTextView {

    private ObjectAnimator animator;

    public StarWishTipsView(Context context) {
        super(context);
    }

    public StarWishTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarWishTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTips() {
        stopTips();
        float offset = -12 * getResources().getDisplayMetrics().density;
        animator = ObjectAnimator.ofFloat(this, "translationY", 0f, offset, 0f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopTips() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setTranslationY(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTips();
        super.onDetachedFromWindow();
    }
}
