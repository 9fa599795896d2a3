/*
 * Header view that implements g_2 by returning itself from getView and b_2.b from getSpinnerStyle.
 * Every other method of that interface has an empty body, returns false or returns 0. As a result
 * the view shows only what its LinearLayout children provide, and it changes nothing when those
 * callbacks arrive, including the one carrying old and new RefreshState values.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import f1.j0.a.b.b.g_2;
import f1.j0.a.b.b.i_2;
import f1.j0.a.b.b.j_2;
import f1.j0.a.b.c.b_2;

public class ObdaRioZoomHeader extends LinearLayout implements g_2 {
    /**
     * All three constructors only forward to LinearLayout, so the header can be built in code or
     * inflated from XML with attributes and a default style.
     */
    public ObdaRioZoomHeader(Context context) {
        super(context);
    }

    public ObdaRioZoomHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObdaRioZoomHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() {
        // The layout hands back itself, so no separate child view is created to satisfy the
        // interface.
        return this;
    }

    @NonNull
    @Override
    public b_2 getSpinnerStyle() {
        return b_2.b;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void c(float percent, int offset, int height) {

    }

    @Override
    public void h(@NonNull j_2 kernel, int height, int maxDragHeight) {

    }

    @Override
    public void e(@NonNull j_2 kernel, int height, int maxDragHeight) {

    }

    @Override
    public void g(@NonNull j_2 kernel, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void i(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public int f(@NonNull j_2 kernel, boolean success) {
        return 0;
    }


    @Override
    public void b(@NonNull i_2 refreshLayout, int height, int extendHeight) {

    }
}
