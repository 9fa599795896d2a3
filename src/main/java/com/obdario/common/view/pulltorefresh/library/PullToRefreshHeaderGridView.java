package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 可下拉刷新的网格（HeaderGridView）
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        HeaderGridView grid = refreshableView;
        if (grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
            return true;
        }
        if (grid.getFirstVisiblePosition() <= 0) {
            View first = grid.getChildAt(0);
            return first == null || first.getTop() >= grid.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        HeaderGridView grid = refreshableView;
        if (grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
            return true;
        }
        if (grid.getLastVisiblePosition() >= grid.getCount() - 1) {
            View last = grid.getChildAt(grid.getChildCount() - 1);
            return last == null || last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }
}
