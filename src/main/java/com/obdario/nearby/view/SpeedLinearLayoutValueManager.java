/*
 * Linear layout manager whose smooth scrolls run at a settable pace; the default
 * LinearSmoothScroller rules decide where the target item stops.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedLinearLayoutValueManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch of scroll, read by each new scroller through calculateSpeedPerPixel.
     */
    private float speed = 1000f;

    public SpeedLinearLayoutValueManager(Context context, int orientation, boolean reverseLayout) {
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
                        // E.g. 1000 at 320 dpi gives 3.125 ms per pixel; halving speed halves the
                        // scroll time.
                        return speed / displayMetrics.densityDpi;
                    }

                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
