package com.obdario.chat.view.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Lets rows of one view type (the group headers) take a whole line in a grid or staggered grid,
 * while the other rows keep the grid's span.
 */
public class RecyclerViewLifecycleHelper {

    /** From the adapter's onAttachedToRecyclerView. */
    public static void attachToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter<?> adapter, final int fullSpanViewType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup previous = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == fullSpanViewType) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return previous != null ? previous.getSpanSize(position) : 1;
                }
            });
        }
    }

    /** From the adapter's onViewAttachedToWindow. */
    public static void attachViewHolder(RecyclerView.ViewHolder holder, RecyclerView.Adapter<?> adapter, int fullSpanViewType) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        int position = holder.getLayoutPosition();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && position >= 0
                && position < adapter.getItemCount() && adapter.getItemViewType(position) == fullSpanViewType) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
