// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

public interface e_2 extends b, d_2 {
}
