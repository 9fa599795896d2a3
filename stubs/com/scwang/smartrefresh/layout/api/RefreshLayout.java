// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// The refresh layout under its own name.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.j_2;

public interface RefreshLayout extends j_2 {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
