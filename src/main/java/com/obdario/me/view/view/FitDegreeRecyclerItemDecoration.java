/*
 * Draws 1-pixel translucent dividers between cells of a grid laid out in two columns.
 * getItemOffsets reserves the gaps, and onDraw paints horizontal lines under rows and vertical
 * lines to the right of cells. The column is taken from index parity (even is left, odd is right),
 * so the lines match only when items fill two columns in order. Horizontal lines are inset 15dp
 * from the outer side edges, and vertical lines are shortened 10dp at the top of the first row and
 * the bottom of the last. The draw passes measure only the children currently attached.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class FitDegreeRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels, not dp, of every divider and of every reserved offset.
     */
    private int dividerWidth = 1;
    private Paint dividerPaint; //绘制分割线的画笔
    private int horizontalInset;
    private int verticalInset;

    public FitDegreeRecyclerItemDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#73E6B2FF"));
        this.horizontalInset = DensityUtils.dp2px(context, 15);
        this.verticalInset = DensityUtils.dp2px(context, 10);
    }

    //横向分割线绘制
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            // The last two attached children are treated as the bottom row and get no line
            // underneath. Example: with 6 children, lines are drawn under children 0 to 3.
            if (childIndex < childCount - 2) {
                // 这里是获取的recyclerView当前屏幕显示出的每个列表Item的view，最后一行不绘制底部分割线
                View child = parent.getChildAt(childIndex);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin + dividerWidth;
                // An even index (left column) starts 15dp in from the left, and an odd index stops
                // 15dp short on the right, leaving the grid's outer edges open. right adds
                // dividerWidth so the two halves meet across the 1px vertical gap.
                if (childIndex%2 == 0) {
                    left += horizontalInset;
                } else {
                    right -= horizontalInset;
                }
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerWidth;
                //绘制分割线的矩形区域
                Rect dividerRect = new Rect(left, top, right, bottom);
                //填充分割线矩形
                canvas.drawRect(dividerRect, dividerPaint);
            }
        }
    }

    //竖向分割线绘制
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 这里是获取的recyclerView指定位置的每个列表Item的view，用于绘制中间竖向的分割线的
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The first two children (top row) start 10dp lower, and the last two (i >
            // childCount-3) end 10dp higher. Example: with 6 children, i=0,1 get the top inset and
            // i=4,5 get the bottom inset.
            if (i < 2) {
                top += verticalInset;
            }
            if (i > childCount - 3) {
                bottom -= verticalInset;
            }
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            //绘制分割线的矩形区域
            Rect dividerRect = new Rect(left, top, right, bottom);
            //填充分割线矩形
            canvas.drawRect(dividerRect, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //画横线，就是往下偏移一个分割线的高度
        if (parent.getChildAdapterPosition(view) > 1) {
            outRect.top = dividerWidth;
        }
        //画竖线，就是往右偏移一个分割线的宽度
        if (parent.getChildAdapterPosition(view)%2 == 0) {
            outRect.right = dividerWidth;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw paints beneath the item views, so the lines show only in the reserved gaps.
        super.onDraw(canvas, parent, state);
        drawHorizontal(canvas, parent);
        drawVertical(canvas, parent);
    }
}
