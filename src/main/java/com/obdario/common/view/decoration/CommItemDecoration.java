package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间隔：纵向列表在项下方、横向列表在项右侧留出 size，并画成 color（0 为透明）
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    private final int orientation;
    private final int size;
    private final boolean includeLast;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CommItemDecoration(int orientation, int color, int size, boolean includeLast) {
        this.orientation = orientation;
        this.size = size;
        this.includeLast = includeLast;
        paint.setColor(color);
    }

    /** 纵向列表 */
    public static CommItemDecoration create(Context context, int color, int size) {
        return createVertical(context, color, size);
    }

    public static CommItemDecoration createVertical(Context context, int color, int size) {
        return new CommItemDecoration(VERTICAL, color, size, false);
    }

    public static CommItemDecoration createVertical(Context context, int color, int size, boolean includeLast) {
        return new CommItemDecoration(VERTICAL, color, size, includeLast);
    }

    public static CommItemDecoration createHorizontal(Context context, int color, int size) {
        return new CommItemDecoration(HORIZONTAL, color, size, false);
    }

    public static CommItemDecoration createHorizontal(Context context, int color, int size, boolean includeLast) {
        return new CommItemDecoration(HORIZONTAL, color, size, includeLast);
    }

    public static CommItemDecoration verticalSpacing(Context context, int color, int size) {
        return createVertical(context, color, size);
    }

    public static CommItemDecoration horizontalSpacing(Context context, int color, int size) {
        return createHorizontal(context, color, size);
    }

    private boolean hasSpace(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return includeLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasSpace(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasSpace(child, parent)) {
                continue;
            }
            if (orientation == VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
