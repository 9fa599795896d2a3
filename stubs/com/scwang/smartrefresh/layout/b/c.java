// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// OnMultiPurposeListener: refresh, load more, the header's and footer's moves, and the state.
package com.scwang.smartrefresh.layout.b;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface c extends e_2 {
    /** onHeaderMoving */
    void X4(g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** onHeaderReleased */
    void C0(g_2 header, int headerHeight, int maxDragHeight);

    /** onHeaderStartAnimator */
    void o4(g_2 header, int headerHeight, int maxDragHeight);

    /** onHeaderFinish */
    void l3(g_2 header, boolean success);

    /** onFooterMoving */
    void g6(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** onFooterReleased */
    void J7(f_2 footer, int footerHeight, int maxDragHeight);

    /** onFooterStartAnimator */
    void I1(f_2 footer, int footerHeight, int maxDragHeight);

    /** onFooterFinish */
    void t2(f_2 footer, boolean success);

    /** onStateChanged */
    void e(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
