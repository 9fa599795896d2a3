package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的分隔线：每项下方留出 dividerHeight 并画成 color；drawLast 为 false 时最后一项下方不画
 */
public class VerticalSpaceDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dividerHeight;
    private final boolean drawLast;
    /** Insets of the divider line from the left and right edges, in px. */
    private int leftOffset;
    private int rightOffset;

    public VerticalSpaceDecoration(Context context, int color, float dividerHeight) {
        this(context, color, dividerHeight, true);
    }

    public VerticalSpaceDecoration(Context context, int color, float dividerHeight, boolean drawLast) {
        this.dividerHeight = dividerHeight;
        this.drawLast = drawLast;
        paint.setColor(color);
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    /** The other names callers give the left and right offsets. */
    public void setLeftMargin(int margin) { setLeftOffset(margin); }
    public void setStartMargin(int margin) { setLeftOffset(margin); }
    public void setMarginLeft(int margin) { setLeftOffset(margin); }
    public void setStartSpace(int margin) { setLeftOffset(margin); }
    public void setRightMargin(int margin) { setRightOffset(margin); }
    public void setEndMargin(int margin) { setRightOffset(margin); }
    public void setMarginRight(int margin) { setRightOffset(margin); }
    public void setEndSpace(int margin) { setRightOffset(margin); }

    /** The same inset on both sides. */
    public void setMargin(int margin) {
        this.leftOffset = margin;
        this.rightOffset = margin;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return drawLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? (int) Math.ceil(dividerHeight) : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftOffset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            float top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
