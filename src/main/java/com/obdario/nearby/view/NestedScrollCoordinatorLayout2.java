/*
 * A CoordinatorLayout that also acts as a nested scrolling child, so scroll and fling events from
 * its descendants reach both its own behaviors and a nested scrolling ancestor. Callbacks from
 * descendants run the inherited parent handling and then forward through a
 * NestedScrollingChildHelper. The dispatch, start and stop methods simply delegate to that helper.
 * The helper remembers which ancestor is scrolling along with this view, so start, scroll and stop
 * must come in the usual order. Pre-scroll works the other way round: the ancestor is asked first,
 * and the behaviors act only when it took no vertical distance.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 嵌套滑动的容器，让其支持 fling
 */
public class NestedScrollCoordinatorLayout2 extends CoordinatorLayout implements NestedScrollingChild2 {
    /**
     * Built with this view as the child; it tracks the current nested scrolling ancestor for each
     * scroll type.
     */
    private NestedScrollingChildHelper scrollHelper = new NestedScrollingChildHelper(this);

    public NestedScrollCoordinatorLayout2(Context context) {
        super(context);
        // The helper ignores start and dispatch calls until it is enabled, so every constructor
        // turns it on.
        setNestedScrollingEnabled(true);
    }
    public NestedScrollCoordinatorLayout2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollCoordinatorLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        // The four-argument form is always dispatched as a touch scroll.
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean superConsumed = super.onNestedFling(target, velocityX, velocityY, consumed);
        // Both the behaviors and the ancestor see the fling, even when the behaviors consumed it;
        // the result is true if either side consumed it.
        return dispatchNestedFling(velocityX, velocityY, consumed) || superConsumed;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean superConsumed = super.onNestedPreFling(target, velocityX, velocityY);
        return dispatchNestedPreFling(velocityX, velocityY) || superConsumed;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The ancestor fills consumed first. For dy 40: if it takes 40 or 15, consumed[1] is
        // nonzero and the behaviors are skipped, so the remaining 25 in the second case goes
        // unused; if it takes 0, the behaviors get the whole 40.
        dispatchNestedPreScroll(dx, dy, consumed, null);
        if (consumed[1] == 0) super.onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
        if (consumed[1] == 0) super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {

        // The behaviors handle the scroll first, then the distances the descendant reported go up
        // to the ancestor unchanged.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        boolean superStarted = super.onStartNestedScroll(child, target, axes);
        // Returning true when only the ancestor accepts keeps the descendant sending scroll
        // events, which are then forwarded upward.
        return startNestedScroll(axes) || superStarted;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        boolean superStarted = super.onStartNestedScroll(child, target, axes, type);
        return startNestedScroll(axes, type) || superStarted;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Ends the behaviors' handling first, then the helper's scroll, so the ancestor learns the
        // scroll is over.
        super.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Stores the flag in the helper, which isNestedScrollingEnabled also reads.
        scrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollHelper.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return scrollHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        scrollHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return scrollHelper.hasNestedScrollingParent(type);
    }

    @Override
    public void stopNestedScroll(int type) {
        scrollHelper.stopNestedScroll(type);
    }

}
