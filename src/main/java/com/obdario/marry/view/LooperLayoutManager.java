package com.obdario.marry.view;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.view.custom.banner3d.layoutmanager.BannerLayoutManager;

public class LooperLayoutManager extends BannerLayoutManager {

    /**
     * Passes null and 0 to the parent; only subclasses or this package can create one.
     */
    protected LooperLayoutManager() {
        super(null, 0);
    }

    /**
     * How long a smooth scroll to the next item takes, in milliseconds; 0 or less keeps the
     * default speed of LinearSmoothScroller.
     */
    private int scrollDuration = 0;

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    /**
     * With a duration set, one item's width (or height) of scrolling takes that long, so an
     * auto-play step to the next item lasts scrollDuration.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (scrollDuration <= 0) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                int itemSize = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
                if (getChildCount() > 0 && getChildAt(0) != null) {
                    itemSize = getOrientation() == HORIZONTAL ? getChildAt(0).getWidth() : getChildAt(0).getHeight();
                }
                if (itemSize <= 0) {
                    return super.calculateSpeedPerPixel(displayMetrics);
                }
                return (float) scrollDuration / itemSize;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
