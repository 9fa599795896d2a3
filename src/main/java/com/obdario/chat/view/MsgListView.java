package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat message list: when it comes to rest at its top row the listener is asked to load
 * older messages.
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnListViewListener {
        void onRefresh();
    }

    private OnListViewListener listener;

    public MsgListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnListViewListener(OnListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
