package com.obdario.control.supergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A grid that does not scroll on its own (it sits in the page's scroll view): the adapter's cells
 * laid out in rows of numColumns, each row a horizontal LinearLayout of equal-width cells. The
 * grid is rebuilt on setAdapter and on the adapter's notifyDataSetChanged.
 */
public class SuperGridView extends LinearLayout {
    private GridAdapter adapter;
    private int numColumns = 1;
    private OnGridItemClickListener onItemClickListener;

    public SuperGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SuperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        rebuild();
    }

    public void setAdapter(GridAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.grid = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.grid = this;
        }
        rebuild();
    }

    public GridAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % numColumns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell = adapter.getView(i);
            if (cell == null) {
                cell = new View(getContext());
            }
            final int position = i;
            final LinearLayout cellRow = row;
            cell.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(cellRow, v, position);
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The last row is padded with empty cells, so its cells keep the width of the others; an
        // empty cell is as high as the row (at wrap_content it would take all the height offered).
        if (row != null && count % numColumns != 0) {
            for (int i = count % numColumns; i < numColumns; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /** Told the row, the cell and its position when a cell is tapped. */
    public interface OnGridItemClickListener {
        void onItemClick(LinearLayout row, View view, int position);
    }

    /** The cells of a SuperGridView. */
    public abstract static class GridAdapter {
        SuperGridView grid;

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract long getItemId(int position);

        public abstract View getView(int position);

        /** Rebuilds the grid the adapter is set on. */
        public void notifyDataSetChanged() {
            if (grid != null) {
                grid.rebuild();
            }
        }
    }
}
