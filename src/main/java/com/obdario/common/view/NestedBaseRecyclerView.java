package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌套在其他滚动布局中的 RecyclerView；setInterceptTouch(false) 后不再拦截触摸，由子项或父布局处理
 */
public class NestedBaseRecyclerView extends RecyclerView {

    private boolean interceptTouch = true;

    public NestedBaseRecyclerView(Context context) {
        this(context, null);
    }

    public NestedBaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedBaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return interceptTouch && super.onInterceptTouchEvent(e);
    }
}
