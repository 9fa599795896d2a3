package com.obdario.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obdario.view.custom.scrollview.MyScrollViewForPath;

/**
 * A scroll view that tells when it is scrolled to the bottom (to load the next page) and hands
 * its scroll changes to a ScrollChangeCallback. With setScrollEnableWhenChildAdded(false) it does
 * not jump to a child that is added or takes focus.
 */
public class XScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        default void onScrollBottomListener(boolean isBottom) {
        }

        /** The same, under the name some screens override. */
        default void onScrollToBottom(boolean isBottom) {
            onScrollBottomListener(isBottom);
        }
    }

    private OnScrollToBottomListener onScrollToBottomListener;
    private MyScrollViewForPath.ScrollChangeCallback scrollChangeCallback;
    private boolean scrollEnableWhenChildAdded = true;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    public void setScrollChangeCallback(MyScrollViewForPath.ScrollChangeCallback scrollChangeCallback) {
        this.scrollChangeCallback = scrollChangeCallback;
    }

    public void setScrollEnableWhenChildAdded(boolean enable) {
        this.scrollEnableWhenChildAdded = enable;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return scrollEnableWhenChildAdded ? super.computeScrollDeltaToGetChildRectOnScreen(rect) : 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeCallback != null) {
            scrollChangeCallback.onScrollChanged2(l, t, oldl, oldt);
        }
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            boolean bottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
            onScrollToBottomListener.onScrollToBottom(bottom);
        }
    }
}
