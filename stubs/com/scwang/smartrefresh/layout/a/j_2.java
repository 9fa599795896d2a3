// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// The refresh layout (RefreshLayout) as the shrunk callers see it.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.b.d_2;
import com.scwang.smartrefresh.layout.b.e_2;

public interface j_2 {
    /** setEnableLoadMore */
    j_2 G(boolean enabled);

    /** setEnableRefresh */
    j_2 g(boolean enabled);

    /** setNoMoreData */
    j_2 I(boolean noMoreData);

    /** finishRefresh */
    j_2 s();

    /** finishLoadMore */
    j_2 x();

    /** autoRefresh */
    boolean p();

    /** autoRefresh after a delay in milliseconds */
    boolean q(int delayed);

    /** setPrimaryColorsId */
    j_2 b(int... primaryColorId);

    /** setOnLoadMoreListener */
    j_2 J(b listener);

    /** setOnRefreshListener */
    j_2 L(d_2 listener);

    /** setOnRefreshLoadMoreListener */
    j_2 M(e_2 listener);

    /** setOnMultiPurposeListener */
    j_2 K(c listener);
}
