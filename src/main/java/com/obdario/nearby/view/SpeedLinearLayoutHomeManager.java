/*
 * Linear layout manager whose smooth scrolls run at a settable pace. Each scroll always ends with
 * the target item's start edge aligned to the list's start edge.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedLinearLayoutHomeManager extends LinearLayoutManager {

    /**
     * Milliseconds to travel one inch. It is divided by densityDpi, the pixels per inch, to give
     * the time per pixel.
     */
    private float speed = 1000f;

    public SpeedLinearLayoutHomeManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeed(float speed) {
        this.speed = speed;

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // With the default 1000 at 480 dpi this is 1000 / 480 ≈ 2.08 ms per pixel,
                        // so a 960 px scroll takes about 2 seconds. A larger value slows the
                        // scroll.
                        return speed / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                            int snapPreference) {
                        // Ignores snapPreference and returns the offset that puts the view's start
                        // on the box start; e.g. viewStart 300 and boxStart 0 give -300.
                        return boxStart - viewStart;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
