// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// A refresh header (RefreshHeader): the layout tells it of the pull and of the state.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.b;

public interface g_2 {
    @NonNull
    View getView();

    @NonNull
    b getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** onInitialized */
    void d(@NonNull i_2 kernel, int height, int maxDragHeight);

    /** onMoving */
    void i(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** onReleased */
    void h(@NonNull j_2 refreshLayout, int height, int maxDragHeight);

    /** onStartAnimator */
    void a(@NonNull j_2 refreshLayout, int height, int maxDragHeight);

    /** onFinish: returns the time in milliseconds the finish shows */
    int c(@NonNull j_2 refreshLayout, boolean success);

    /** onHorizontalDrag */
    void f(float percentX, int offsetX, int offsetMax);

    /** isSupportHorizontalDrag */
    boolean g();

    /** onStateChanged */
    void e(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
