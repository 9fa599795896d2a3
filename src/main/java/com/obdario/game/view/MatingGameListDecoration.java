/*
 * Sets item offsets for a multi-column RecyclerView. The spacing is divided so the gap between
 * neighbouring columns equals spacing and the outer edges get none. The first row gets extra space
 * on top, and every item gets the same bottom gap.
 */
package com.obdario.game.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * @name: MatingGameListDecoration
 * @description: 撮合游戏列表一行显示多个item的间距
 */
public class MatingGameListDecoration extends RecyclerView.ItemDecoration {

    private int spacing;   // 间距

    private int spanCount; // 一行多少列的item

    /**
     * Bottom offset applied to every item.
     */
    private int bottomSpacing;


    /**
     * Only spanCount, spacing and bottomSpacing are stored.
     */
    public MatingGameListDecoration(int spanCount, int spacing, int bottomSpacing, boolean  includeEdge, boolean includeFirstRow) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;

    }


    /**
     * @return void
     * @description 获取item的偏移量
     * @params outRect 需要偏移的数据间距，上下左右，需要偏移对应的方向就可以了
     * @params view RecyclerView的Item
     * @params parent 产生这个item的RecyerView对象
     * @params state RecyclerView的状态
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //获取当前view 在recycelerview里面的position
        int position = parent.getChildAdapterPosition(view);
        // Falls back to the layout position when the adapter position is NO_POSITION, for example
        // while adapter updates are pending.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        Logger.debugTagged("GridSpacingItemDecoration","position:"+position);
        // 代表第几列
        int column = position % spanCount;

        //设置左右的偏移  第一个拥有左边设置的为0 中间的是spacing/spancout的倍数 最后一个设置为spacing -spacing/spancout的整数
        outRect.left = column * spacing / spanCount;
        // With spanCount 3 and spacing 30, left/right are 0/20, 10/10 and 20/0 for columns 0, 1
        // and 2, so each gap between neighbours is 30 and every item loses 20 px of width.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        //第一行顶部留白
        if (position < spanCount) {
            // Items with position below spanCount get 28dp of top space, converted with the
            // application context.
            outRect.top = DensityUtils.dp2px(ApplicationBase.appContext,28);
        }
        // 设置底部的偏移
        outRect.bottom = bottomSpacing;
    }
}
