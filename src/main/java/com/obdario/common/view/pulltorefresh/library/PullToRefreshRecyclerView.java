/*
 * Adapts PullToRefreshBase to a vertical RecyclerView, which it builds from the given context and
 * attributes. isReadyForPullStart and isReadyForPullEnd report whether a pull may begin at either
 * end. Both treat a missing or empty adapter as ready. Otherwise they require the first or last
 * adapter item to be laid out as the edge child, with its outer edge inside the list's top or
 * bottom.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context){
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView;
        recyclerView = new RecyclerView(context, attrs);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isAtEnd();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtStart();
    }

    private boolean isAtStart() {
        final RecyclerView.Adapter adapter = getRefreshableView().getAdapter();

        if(null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            final int firstVisibleItemPosition = getFirstVisiblePosition();

            if(firstVisibleItemPosition == 0) {
                // Having item 0 as the first child is not enough: its top must also be at or below
                // the list's top, so a partly scrolled-off first item does not count.
                return refreshableView.getChildAt(0).getTop() >= refreshableView.getTop();
            } else {
                return false;
            }
        }
    }
    private boolean isAtEnd() {
        final RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        if(null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            int lastItemPosition = getLastVisiblePosition();
            {
                // The last item must be the last child and its bottom must be within the list's
                // bottom, so a partly hidden last row refuses the pull.
                if(lastItemPosition >= refreshableView.getAdapter().getItemCount() - 1) {
                    return refreshableView.getChildAt(refreshableView.getChildCount() - 1).getBottom() <= refreshableView.getBottom();
                } else {
                    return false;
                }
            }
        }
    }


    private int getFirstVisiblePosition() {
        // Stays -1 when no child is laid out, so with a non-empty adapter both checks return
        // false: -1 is neither 0 nor at least itemCount - 1.
        int position = -1;
        final View firstVisibleChild = refreshableView.getChildAt(0);
        if(firstVisibleChild != null) {
            position = refreshableView.getChildPosition(firstVisibleChild);
        }
        return position;
    }

    private int getLastVisiblePosition() {
        int position = -1;
        final View lastVisibleChild = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        if(lastVisibleChild != null) {
            position = refreshableView.getChildPosition(lastVisibleChild);
        }
        return position;
    }
}
