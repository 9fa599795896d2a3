// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
