/*
 * Caps its own height at a size read from XML and decides, on each vertical drag step, whether to
 * keep the touch stream or hand it to the parent. On press it stops the parent from intercepting.
 * On each move it compares the new Y with the previous one, and if the list already shows its
 * first or last item fully in that direction, it lets the parent intercept and drops the event.
 * Lift or cancel always releases the parent again.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

/**
 *  @Description:可设置最大高度的RecyclerView，滑动到边界时交由父控件处理
 */
public class MaxHeightScrollRecyclerView extends RecyclerView {
    private float lastTouchY;
    /**
     * Height cap in pixels; zero or negative means the parent's height spec is used unchanged.
     */
    private int maxHeight;

    public MaxHeightScrollRecyclerView(@NonNull Context context) {
        this(context,null);
    }
    public MaxHeightScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MaxHeightScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MaxHeightScrollRecyclerView);
        // Reads index 0 of the styleable with the field's current value, 0, as the default, so a
        // missing attribute leaves no cap; match_parent or wrap_content come back negative and
        // also leave no cap.
        maxHeight = a.getLayoutDimension(0,maxHeight);
        a.recycle();
    }
    /**
     * 判断 RecyclerView 是否滚动到底部,适用于LinearLayout和GirdLayout的布局
     */
    public boolean isScrolledToEnd() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return false;
        int lastVisiblePosition = -1;
        // GridLayoutManager extends LinearLayoutManager and both branches call the same method, so
        // the order does not change the result.
        if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        }else if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        }else {
            return false;
        }
        // With an empty adapter, getItemCount() - 1 is -1, which matches the NO_POSITION (-1)
        // returned when nothing is laid out, so an empty list counts as scrolled to its end.
        return lastVisiblePosition == layoutManager.getItemCount() - 1;
    }
    /**
     * 判断 RecyclerView 是否滚动到顶部,适用于LinearLayout和GirdLayout的布局
     */
    public boolean isScrolledToStart() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return false;
        int firstVisiblePosition = -1;
        if (layoutManager instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }else if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        // For other layout managers, or an empty list, the position stays -1 and this returns
        // false.
        return firstVisiblePosition == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive delta means the finger moves down; for example, last Y 100 and new Y
                // 112 give +12, which pulls the content toward its start.
                float deltaY = ev.getY() - lastTouchY;
                lastTouchY = ev.getY();
                if (deltaY > 0 && isScrolledToStart()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning without calling super keeps this move from the RecyclerView, so
                    // the parent, now allowed to intercept, takes over the gesture.
                    return false; // 已到顶部，交给父控件处理
                } else if (deltaY < 0 && isScrolledToEnd()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false; // 已到底部，交给父控件处理
                }else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 允许父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec replaces whatever the parent offered; for example, a 300px cap with
        // 500px of rows measures at 300px and the rest scrolls.
        heightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
