package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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

    public interface AnimationEndListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
