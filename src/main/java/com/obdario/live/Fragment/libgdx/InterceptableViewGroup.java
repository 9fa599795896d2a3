package com.obdario.live.Fragment.libgdx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The host of the gift animation view: while intercept is set it keeps every touch from its
 * children (the animation surface), so touches go on to the room underneath.
 */
public class InterceptableViewGroup extends FrameLayout {
    private boolean intercept = false;

    public InterceptableViewGroup(Context context) {
        super(context);
    }

    public InterceptableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An intercepted touch is not consumed here, so the views below receive it.
        return !intercept && super.onTouchEvent(event);
    }
}
