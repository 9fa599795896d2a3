/*
 * A RelativeLayout that reports its pressed state to one optional listener each time its drawable
 * state changes.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按压状态变化时通知监听
 */
public class PressedRelativeLayout extends RelativeLayout {
    OnDrawableStateChangedListener drawableStateListener;
    public PressedRelativeLayout(Context context) {
        this(context, null);
    }

    public PressedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        // This runs on any drawable state change, such as focus or selection, not only on press
        // changes, so the listener can get the same value several times in a row.
        super.drawableStateChanged();
        if (drawableStateListener != null) {
            drawableStateListener.onPressedChanged(isPressed());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnDrawableStateChangedListener(OnDrawableStateChangedListener listener) {
        this.drawableStateListener = listener;
    }

    public interface OnDrawableStateChangedListener {
        void onPressedChanged(boolean pressed);
    }

}
