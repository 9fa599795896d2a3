/*
 * Lets a horizontal photo strip keep horizontal swipes while handing mainly vertical drags back to
 * an enclosing parent. On each down it blocks parent interception. Once a move goes further
 * vertically than horizontally and beyond the touch slop, it lifts that block so the parent can
 * take the gesture. Both the intercept path and the touch path make this check.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that keeps horizontal swipes for itself
 * and hands mainly vertical drags over to its parent.
 */
public class InfoCardPhotoScrollView extends HorizontalScrollView {
    private float downX;
    private float downY;
    private int touchSlop;
    private boolean intercepting;

    public InfoCardPhotoScrollView(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InfoCardPhotoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Tell the parent whether it must not intercept touch events.
     */
    private void requestParentDisallow(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.intercepting = false;
                // Blocks the parent from the start so it cannot steal a horizontal drag before
                // this view has scrolled.
                requestParentDisallow(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.intercepting) {
                    float dx = Math.abs(event.getX() - this.downX);
                    float dy = Math.abs(event.getY() - this.downY);
                    // Vertical wins ties. With a slop of 8 px, dx 10 and dy 10 hands over, while
                    // dx 12 and dy 6 keeps the swipe here.
                    if (dy >= dx && dy > this.touchSlop) {
                        this.intercepting = true;
                        requestParentDisallow(false);
                    }
                }
                if (this.intercepting) {
                    // Not intercepting leaves child events alone while the parent, now allowed to
                    // intercept, takes over.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture starts undecided.
                this.intercepting = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When this view handles the gesture itself, intercept is not called again, so the
        // vertical check is repeated here.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !this.intercepting) {
            float dx = Math.abs(event.getX() - this.downX);
            float dy = Math.abs(event.getY() - this.downY);
            if (dy >= dx && dy > this.touchSlop) {
                this.intercepting = true;
                requestParentDisallow(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
