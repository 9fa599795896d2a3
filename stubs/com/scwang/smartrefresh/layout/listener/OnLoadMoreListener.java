// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// The app implements this either by its name (onLoadMore) or by its shrunk name (Z1).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Z1(refreshLayout);
    }

    /** onLoadMore */
    default void Z1(@NonNull RefreshLayout refreshLayout) {
    }
}
