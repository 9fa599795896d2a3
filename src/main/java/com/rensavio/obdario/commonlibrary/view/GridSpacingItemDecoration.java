/*
 * Item offsets for a grid RecyclerView that spread horizontal spacing evenly across `spanCount`
 * columns. They also add vertical spacing below every item and, depending on the flags, above the
 * first row. The column comes from the position alone, so every item is treated as exactly one
 * column wide.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    //列数
    private int spanCount;
    //水平间隙
    private int spacing;
    //垂直间隙
    private int verticalSpacing;
    //是否包含边缘
    private boolean includeEdge;
    //是否包含上边
    private boolean includeTop = true;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTop) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
        // This constructor uses the horizontal spacing as the vertical spacing too.
        this.verticalSpacing = spacing;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing,
                                     boolean includeEdge, boolean includeTop) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Adapter position is NO_POSITION for items pending removal or update, so the layout
        // position is used to place them instead.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        Logger.log("GridSpacingItemDecoration","position:" + position);//可以输出log测试下，观察getItemOffsets方法的执行情况，它会给每个item从左上至右下依次确认间距。
        int column = position % spanCount;
        if (includeEdge) {
            // With `spanCount` 3 and `spacing` 30, the columns get left/right offsets of 30/10,
            // 20/20 and 10/30, so both outer edges and every gap between neighbours come to 30.
            outRect.left =  spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) { //top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; //item bottom
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0: 30 between columns and
            // nothing at the sides.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Unlike the edge branch, the first row's top gap here also depends on `includeTop`.
            if (position < spanCount && includeTop) { //top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        }
    }
}
