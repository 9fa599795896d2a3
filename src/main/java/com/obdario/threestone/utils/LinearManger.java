/*
 * Lays out items in two rows that scroll horizontally, with even positions in the top row, odd
 * positions in the bottom row, and optional wrap-around at both ends. onLayoutChildren fills the
 * first screen. After that, scrollHorizontallyBy uses fillHorizontally to add at most one view at
 * the edge being revealed, shifts every child by the scroll amount, and then recycles views that
 * have left the screen on the opposite side. The returned offset decides whether RecyclerView
 * keeps scrolling, and 0 stops it.
 */
package com.obdario.threestone.utils;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearManger extends GridLayoutManager {



    /**
     * When true, scrolling past the last item brings back position 0, and scrolling before
     * position 0 brings back the last item; the field is false unless assigned.
     */
    private boolean loopEnabled;

    private int fillHorizontally(int offsetX, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (offsetX > 0) {
            View lastView = getChildAt(getChildCount() - 1);
            if (null == lastView) {
                return 0;
            }
            int lastEnsureViewPosition = getPosition(lastView);
            // A view is appended only while a gap remains between the last child's right edge and
            // the parent's right edge, and only one view per call.
            if (lastView.getRight() < getWidth()) {
                // 最后的View右边与parent的最右边有一段距离
                View scrap;
                if (lastEnsureViewPosition == getItemCount() - 1) {
                    // 最后一个Item
                    if (loopEnabled) {
                        scrap = recycler.getViewForPosition(0); // 第一个Item
                    } else {
                        scrap = null;
                        // At the last item with looping off, zeroing the offset makes
                        // scrollHorizontallyBy return 0, which ends the scroll.
                        offsetX = 0;
                    }
                } else {
                    int delta = lastEnsureViewPosition + 1;
                    try {
                        scrap = recycler.getViewForPosition(delta);
                    } catch (Exception e) {
                        scrap = null;
                        e.printStackTrace();
                    }
                }
                if (null == scrap) {
                    return offsetX;
                }
                addView(scrap);
                measureChildWithMargins(scrap, 0, 0);
                int width = getDecoratedMeasuredWidth(scrap);
                int height = getDecoratedMeasuredHeight(scrap);
                // The row is chosen by the parity of the existing last child's position, not the
                // new view's. A last child at position 2 puts the new view in the top row at y 0,
                // and position 3 puts it in the bottom row starting at y height.
                if (lastEnsureViewPosition % 2 == 0) {

                    layoutDecorated(scrap, lastView.getRight(), 0,
                            lastView.getRight() + width, height);
                } else {

                    layoutDecorated(scrap, lastView.getRight(), height,
                            lastView.getRight() + width, height + height);
                }

            }

        } else {
            // 向左滚动,在前面添加ItemView
            View firstView = getChildAt(0);
            if (null == firstView) {
                return 0;
            }
            int firstEnsureViewPos = getPosition(firstView);
            // A view is prepended only when the first child's left edge is at or to the right of
            // the parent's left edge.
            if (firstView.getLeft() >= 0) {
                View scrap;
                if (firstEnsureViewPos == 0) {
                    // 第一个Item
                    if (loopEnabled) {
                        scrap = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        scrap = null;
                        offsetX = 0;
                    }
                } else {
                    int delta = firstEnsureViewPos - 1;
                    scrap = recycler.getViewForPosition(delta);
                }
                if (null == scrap) {
                    return 0;
                }
                // Adding at index 0 keeps the new view first in child order, which the next call
                // relies on when it reads getChildAt(0).
                addView(scrap, 0);
                measureChildWithMargins(scrap, 0, 0);
                int width = getDecoratedMeasuredWidth(scrap);
                int height = getDecoratedMeasuredHeight(scrap);
                if (firstEnsureViewPos % 2 == 0) {

                    layoutDecorated(scrap, firstView.getLeft() - width, 0,
                            firstView.getLeft(), height);
                } else {

                    layoutDecorated(scrap, firstView.getLeft() - width, height,
                            firstView.getLeft(), height + height);
                }
            }
        }

        return offsetX;
    }

    /***
     * 移除不需要的View
     */
    private void recycleOffscreenViews(int offsetX, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Walking from the last index down keeps the indices of not-yet-visited children valid
        // after a removal.
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View view = getChildAt(index);
            if (null != view) {
                if (offsetX > 0) {
                    // 向右滚动
                    if (view.getRight() < 0) {
                        removeAndRecycleView(view, recycler);
                        Log.d("LinearManger","循环: 移除 一个view  childCount="+getChildCount());
                    }
                } else {
                    // 向左滚动
                    if (view.getLeft() > getWidth()) {
                        removeAndRecycleView(view, recycler);
                        Log.d("LinearManger","循环: 移除 一个view  childCount="+getChildCount());
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) return;
        if (state.isPreLayout()) return;

        detachAndScrapAttachedViews(recycler);

        // Example with each item 100 wide: position 0 goes to x 100..200 in the top row, 1 to
        // 100..200 in the bottom row, 2 to 200..300 top and 3 to 200..300 bottom. This happens
        // because left advances before each even item is placed and odd items reuse it.
        int left = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View scrap = recycler.getViewForPosition(i);
            addView(scrap);

            measureChildWithMargins(scrap, 0, 0);

            int width = getDecoratedMeasuredWidth(scrap);
            int height = getDecoratedMeasuredHeight(scrap);
            if (i % 2 == 0) {

                left+=width;
                layoutDecorated(scrap, left, 0, left +  width, height);
            } else {
                layoutDecorated(scrap, left, height, left + width, height + height);
            }


            // Layout stops once a column starts past the parent's right edge, and the remaining
            // items are brought in later by fillHorizontally.
            if (left > getWidth()) {
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int realOffset = fillHorizontally(dx, recycler, state);

        if (realOffset == 0) {
            return 0;
        }

        // Children move by the whole returned offset with the opposite sign, so a positive dx
        // moves content left.
        offsetChildrenHorizontal(-realOffset);

        recycleOffscreenViews(dx, recycler, state);

        return realOffset;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * Span count 1 is passed to GridLayoutManager, but the placement itself is done by the
     * overrides in this class.
     */
    protected LinearManger() {
        super(null, 1);
    }
}
