// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// The app implements this either by its name (onRefresh) or by its shrunk name (l7).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        l7(refreshLayout);
    }

    /** onRefresh */
    default void l7(@NonNull RefreshLayout refreshLayout) {
    }
}
