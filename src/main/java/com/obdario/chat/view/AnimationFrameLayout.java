package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 播放礼物/特效动画的容器；AnimationEndListener 是各动画布局通知开始与结束的回调。
 */
public class AnimationFrameLayout extends FrameLayout {

    public AnimationFrameLayout(Context context) {
        super(context);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int bigHeartY;
    private int bigHeartHeight;

    /** Top of the title bar heart, in window coordinates. */
    public void setBigHeartY(int y) {
        this.bigHeartY = y;
    }

    public void setBigHeartHeight(int height) {
        this.bigHeartHeight = height;
    }

    /**
     * Cupid effect: a heart rises from the bottom of this layout to the title bar heart and
     * shrinks into it, then the listener hears the end.
     */
    public void startCupidAnimation(final AnimationEndListener listener) {
        int size = Math.max(bigHeartHeight, 1) * 2;
        final ImageView heart = new ImageView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(255, 64, 129));
        heart.setImageDrawable(shape);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onAnimationStart();
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // From the bottom edge up to the heart centre, both measured in window coordinates.
        float targetY = bigHeartY + bigHeartHeight / 2f - (location[1] + getHeight() - size / 2f);
        heart.animate().translationY(targetY).scaleX(0.5f).scaleY(0.5f).setDuration(1200L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    public interface AnimationEndListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
