/*
 * While scrolled to the top, turns a downward drag into a stretch of the path view and a push-down
 * of the bottom view, then springs back on release. dispatchTouchEvent records the path view's
 * geometry on press. On each move it sizes the path view and sets the bottom view's margin through
 * ScrollPathCalculator. On release it starts a 200 ms Scroller run, which computeScroll then
 * applies frame by frame. onScrollChanged keeps atTop current and forwards changes to the optional
 * ScrollChangeCallback. The path, top and bottom views are read during touch handling and have to
 * be set beforehand.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obdario.common.view.XScrollView;
import com.obdario.control.tools.AppLogs;

public class MyScrollViewForPath extends XScrollView {
    View bottomView; // 布局View
    FrameLayout.LayoutParams contentLayoutParams;
    int viewWidth; // 自定义View的宽度
    int pathHeight; // pathView的高度
    private Scroller scroller; // 滑动控制器
    /**
     * Y of the previous event, refreshed after every event, so ACTION_MOVE offsets are deltas
     * between events.
     */
    float lastTouchY = 0.0F; // 最后一次触摸事件与控件顶部的距离
    float touchY;

    float touchDownX;
    float touchDownY; // 触点按下时距离顶部的距离

    /**
     * Set on release and cleared by a move at the top; computeScroll resets the path view's layout
     * params only while it is true.
     */
    boolean animating; // 是否在执行动画

    /**
     * The path view's bottom at ACTION_DOWN; the stretch is never applied below it.
     */
    int downBottom;

    ScrollPathCalculator pathCalculator;

    View pathView;

    View topView;

    private Context appContext;

    /**
     * Kept by onScrollChanged; touch coordinates and the stretch are updated only while it is
     * true.
     */
    boolean atTop = true;

    public MyScrollViewForPath(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    {
        // Handler that resets pathView to its recorded height; it is never kept
        new Handler() {
            public void handleMessage(Message msg) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        pathHeight);
                pathView.setLayoutParams(layoutParams);

            }
        };
    }


    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            int LEFTMARGIN = 0;
            int TOPMARGIN = 0;
            scroller.getCurrX();
            int currentY = scroller.getCurrY();
            // Each step lays out the path view from the top-left to the scroller's current bottom.
            // The invalidate below keeps computeScroll being called until the scroller finishes.
            pathView.layout(LEFTMARGIN, TOPMARGIN, viewWidth, currentY);

            bottomView.setLayoutParams(contentLayoutParams); // 设置布局参数
            if (!scroller.isFinished() && animating) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        pathHeight);
                pathView.setLayoutParams(layoutParams);
            }
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int state = ev.getAction();
        AppLogs.d("111" + scroller.isFinished());

        // While the spring-back runs, events go straight to onTouchEvent, skipping the pull logic
        // and child dispatch.
        if (!scroller.isFinished()) {
            boolean handled = super.onTouchEvent(ev);
            AppLogs.d("222" + handled);
            return handled;
        }
        // When not at the top, touchY keeps the value from the last event handled at the top.
        if (atTop) {
            touchDownX = ev.getX();
            touchY = ev.getY();
        }

        final int topObj = topView.getTop();
        switch (state) {
            case MotionEvent.ACTION_DOWN:
                int left = pathView.getLeft();
                downBottom = pathView.getBottom();
                // The move and release branches measure against the geometry recorded on each
                // press.
                viewWidth = getWidth();
                int height = getHeight();
                pathHeight = pathView.getHeight();
                touchDownY = touchY;
                pathCalculator = new ScrollPathCalculator(left, downBottom, left, downBottom + 200);
                break;

            case MotionEvent.ACTION_MOVE:
                int offset = (int) (touchY - lastTouchY);
                int basedOffset;
                if (scrollChangeCallback != null) {
                    scrollChangeCallback.onPullOffset(offset);
                }
                if (topView.isShown() && topObj >= 0) {
                    if (atTop) {
                        if (pathCalculator != null) {
                            // With downBottom 300 and a 100 px drag, basedOffset is 340. It is
                            // applied only if it lies between downBottom and 200 px below the top
                            // view's bottom, so upward drags fall below downBottom and are
                            // ignored.
                            basedOffset = pathCalculator.getBasedOffset(touchY - touchDownY);
                            if (basedOffset >= downBottom && basedOffset <= topView.getBottom() + 200) {
                                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                        basedOffset);
                                pathView.setLayoutParams(params);
                                // The same 100 px drag pushes the bottom view down by a 40 px top
                                // margin.
                                offset = pathCalculator.getScaledDelta(touchY - touchDownY);
                                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-1,-1);
                                params2.gravity = 0;
                                params2.topMargin=offset;
                                bottomView.setLayoutParams(params2);
                            }
                        }
                        animating = false;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (scrollChangeCallback != null)
                {
                    scrollChangeCallback.onPullOffset(-140);
                }
                animating = true;

                // Runs for 200 ms from the current bottom back to pathHeight; since computeScroll
                // lays out from top 0, this restores the recorded height.
                scroller.startScroll(pathView.getLeft(), pathView.getBottom(), 0 - pathView.getLeft(), pathHeight - pathView.getBottom(), 200);
                invalidate();
                break;
        }

        lastTouchY = ev.getY();
        // The event still goes through normal dispatch, so the view scrolls and its children
        // receive it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 监听当前滑动的变化
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        AppLogs.c(4, "MyScrollViewForPath", "t: " + t + " --- oldt: " + oldt);
        // Counts as at the top when the new scroll position is 0.
        atTop = t == 0;
        if (null != scrollChangeCallback) {
            scrollChangeCallback.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    // Setter
    @Override
    public void setScrollChangeCallback(ScrollChangeCallback scrollChangeCallback) {
        this.scrollChangeCallback = scrollChangeCallback;
    }

    private ScrollChangeCallback scrollChangeCallback;

    public interface ScrollChangeCallback {
        void onScrollChanged2(int l, int t, int oldl, int oldt);

        void onPullOffset(int offset);

        /** The scroll came back up; pages that need it override this. */
        default void onScrollUp() {
        }
    }

    /**
     * Each constructor creates the scroller, which computeScroll and dispatchTouchEvent use.
     */
    public MyScrollViewForPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        scroller = new Scroller(appContext);
    }

    public MyScrollViewForPath(Context context) {
        super(context);
        scroller = new Scroller(context);
    }
}
