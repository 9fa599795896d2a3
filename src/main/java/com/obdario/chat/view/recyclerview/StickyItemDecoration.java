package com.obdario.chat.view.recyclerview;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the StickyHeadContainer showing the header of the group at the top of the list: the
 * nearest row of headerViewType at or above the first visible row. The next header pushes it up.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer headContainer;
    private final int headerViewType;

    public StickyItemDecoration(StickyHeadContainer headContainer, int headerViewType) {
        this.headContainer = headContainer;
        this.headerViewType = headerViewType;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            headContainer.hideHeader();
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        int headerPosition = -1;
        for (int i = firstPosition; i >= 0; i--) {
            if (i < adapter.getItemCount() && adapter.getItemViewType(i) == headerViewType) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition < 0) {
            headContainer.hideHeader();
            return;
        }
        headContainer.showHeader(headerPosition);
        // The next header on screen below the pinned one pushes it up as it arrives.
        int offset = 0;
        int headerHeight = headContainer.getHeight();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == headerViewType) {
                if (child.getTop() < headerHeight) {
                    offset = child.getTop() - headerHeight;
                }
                break;
            }
        }
        headContainer.scrollHeader(offset);
    }
}
