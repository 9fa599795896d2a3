/*
 * Spaces a grid with a fixed number of columns so that each column keeps the same width. Each item
 * gives up the same horizontal inset, split so that neighbouring sides add up to spacing. Every
 * row after the first gets spacing above it.
 */
package com.obdario.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {
    //列数
    public int     spanCount;
    //列距
    public int     spacing;
    //上一个item是否为左边一列
    public boolean leftPending = false;

    public ItemDecorationAlbumColumns(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float mod        = parent.getWidth() - spacing * (spanCount - 1);
        // itemWidth is the inset per item, about spacing*(spanCount-1)/spanCount, not the item's
        // width; e.g. width 1000, spacing 30, 3 columns: mod 940, so 333 - 313 = 20.
        int   itemWidth  = parent.getWidth() / spanCount - (int) (mod / spanCount);
        int   adapterPos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // The first row has no top gap.
        if (adapterPos < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // Outer columns put their whole inset on the inner side, so items touch the parent's
        // edges.
        if (adapterPos % spanCount == 0) {//左边一列
            outRect.left = 0;
            outRect.right = itemWidth;
            leftPending = true;
        } else if ((adapterPos + 1) % spanCount == 0) {//右边一列
            leftPending = false;
            outRect.right = 0;
            outRect.left = itemWidth;
        } else {
            // Whether the previous item is in the left column follows from the position alone, so
            // the result does not depend on the order the offsets are requested.
            if (adapterPos % spanCount == 1) {
                leftPending = false;
                // Takes spacing minus the left column's inset; e.g. 4 columns, spacing 20, inset
                // 15: left 5, right 10.
                outRect.left = spacing - itemWidth;
                if ((adapterPos + 2) % spanCount == 0) {
                    outRect.right = spacing - itemWidth;
                } else {
                    outRect.right = spacing / 2;
                }
            } else {
                // Mirrors the second column next to the right column; inner columns split spacing
                // in halves.
                if ((adapterPos + 2) % spanCount == 0) {
                    leftPending = false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing - itemWidth;
                } else {
                    leftPending = false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
        outRect.bottom = 0;//底部不设置间隙
    }
}
