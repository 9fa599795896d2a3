/*
 * A linear layout manager whose scrolling stays off in each direction until the caller enables it,
 * and which reports two scroll events. A horizontal scroll with positive dx that asks for more
 * than the content can move fires the first-scroll listener once, until resetFirstScroll. Vertical
 * scrolls add the requested distance to a running total, which goes to the distance listener while
 * it is positive; resetTotalScroll sets it back to zero.
 */
package com.obdario.dynamic.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;

public class OverScrollLinearLayoutManager extends LinearLayoutManager {

    private final static String TAG = OverScrollLinearLayoutManager.class.getName();
    private boolean firstScrollDone = false;
    private int totalScroll = 0;
    /**
     * Both flags start false, so a new instance scrolls in neither direction until a setter turns
     * one on.
     */
    private boolean verticalScrollEnabled = false;
    private boolean horizontalScrollEnabled = false;

    public void resetTotalScroll(){
        totalScroll = 0;
    }

    public OverScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setHorizontalScrollEnabled(boolean enabled) {
        this.horizontalScrollEnabled = enabled;
    }

    public interface OnFirstScrollListener {
        void onFirstScroll();
    }

    private OnFirstScrollListener firstScrollListener;

    public void setFirstScrollListener(OnFirstScrollListener listener) {
        this.firstScrollListener = listener;
    }

    @Override
    public boolean canScrollHorizontally() {
        Logger.debugTagged(TAG,"canScrollHorizontally "+horizontalScrollEnabled);
        // 由外部设置的开关决定是否允许横向滚动
        return horizontalScrollEnabled&&super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        Logger.debugTagged(TAG,"canScrollVertically "+verticalScrollEnabled);

        return verticalScrollEnabled&&super.canScrollVertically();
    }

    public interface OnScrollDistanceListener {
        void onScrollDistance(int totalDistance);
    }

    private OnScrollDistanceListener scrollDistanceListener;

    public void setScrollDistanceListener(OnScrollDistanceListener listener) {
        this.scrollDistanceListener = listener;
    }

    public void resetFirstScroll() {
        firstScrollDone = false;
    }

    public void setVerticalScrollEnabled(boolean enabled) {
        this.verticalScrollEnabled = enabled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = super.scrollHorizontallyBy(dx, recycler, state);
        Logger.debug("scrollHorizontallyBy== ");
        // super returns the distance actually consumed; the rest is overscroll. Example: dx 30
        // with 10 consumed leaves 20, which fires the listener the first time; dx -30 at the start
        // gives -30 and is ignored.
        int overScroll = dx - scrollRange;
        if (overScroll!=0){
            if (overScroll>0){
                if (!firstScrollDone){
                    firstScrollDone =true;
                    if (firstScrollListener != null) {
                        firstScrollListener.onFirstScroll();
                    }
                }
            }
        }
        return scrollRange;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = super.scrollVerticallyBy(dy, recycler, state);
        // Adds the requested dy, not the consumed amount, so scrolls past either end still change
        // the total. Example: dy 50 then -20 reports 50 and then 30; a further -40 makes the total
        // -10, and nothing is reported.
        totalScroll += dy;
        Logger.debug("scrollVerticallyBy== "+dy+"  scrollRange= "+scrollRange+"  totleScoll= "+totalScroll);

        if (totalScroll > 0&&scrollDistanceListener != null) {
            scrollDistanceListener.onScrollDistance(totalScroll);
        }
        return scrollRange;
    }
}
