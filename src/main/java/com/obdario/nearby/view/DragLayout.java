/*
 * Lets the user drag any child of this RelativeLayout with a ViewDragHelper, and on release slides
 * the child so its right edge sits at rightEdge, which is computed from
 * ApplicationBase.screenWidth when the helper is created. Touch events reach the helper through
 * onInterceptTouchEvent and onTouchEvent, and its callback clamps each move horizontally to this
 * layout's width and vertically to the band given to setVerticalBounds. The release animation runs
 * frame by frame: settleCapturedViewAt starts it, invalidate schedules computeScroll, and
 * computeScroll keeps invalidating until continueSettling reports it is done. onLayout keeps moved
 * children where they were left, so a later layout pass does not reset them.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.obdario.control.init.ApplicationBase;
import com.scwang.smartrefresh.layout.c.b;

import org.jetbrains.annotations.NotNull;

/**
 * 可以拖拽的layout
 */
public class DragLayout extends RelativeLayout {

    public DragLayout(@NonNull Context context) {
        this(context, null);
        initDragHelper();
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initDragHelper();
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }


    /**
     * 记录回到边界的位置
     */
    private int settledLeft = -1;
    /**
     * Both stay -1 until the first release, and each release in onViewReleased overwrites them.
     */
    private int settledTop = -1;

    /**
     * 初始化拖动辅助类
     */
    private void initDragHelper() {
        //x 轴上右侧极限位置
        rightEdge = ApplicationBase.screenWidth - b.d(18.0F);

        // tryCaptureView returns true, so any child under the pointer can be captured by the
        // helper.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NotNull View child, int pointerId) {
                //默认子控件都可以拖动
                return true;
            }

            // Example: with a 1080 px wide layout and a 200 px child, a requested left of 950
            // returns 880 and a requested left of -30 returns 0.
            @Override
            public int clampViewPositionHorizontal(@NotNull View child, int left, int dx) {
                // Horizontal position is held between 0 and this layout's width minus the child
                // width.
                if(left < 0) {
                    //如果到了最左边，则让它停留在最左边
                    return 0;
                } else if(left > getWidth() - child.getWidth()) {
                    //如果到了最右边，则让它停留在最右边
                    return getWidth() - child.getWidth();
                }
                return left;
            }

            //纵向拖动限制在 topBound 与 bottomBound 之间
            @Override
            public int clampViewPositionVertical(@NotNull View child, int top, int dy) {
                // Example: with bounds 100 and 1500 and a 200 px tall child, top is held between
                // 100 and 1300. bottomBound limits the child's bottom edge, not its top. With both
                // bounds at their default of 0, any top of 0 or more returns minus the child
                // height.
                if(top < topBound) {
                    return topBound;
                } else if(top > bottomBound - child.getHeight()) {
                    return bottomBound - child.getHeight();
                }
                return top;
            }

            // ViewDragHelper's touch-slop check accepts movement only in a direction whose range
            // is positive, which matters when it decides whether to intercept.
            @Override
            public int getViewHorizontalDragRange(@NotNull View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NotNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(@NotNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int releasedChildHeight = releasedChild.getHeight();
                int releasedChildWidth = releasedChild.getWidth();
                int currentTop = releasedChild.getTop();
                int currentLeft = releasedChild.getLeft();
                // Left is clamped here but is replaced further down, so only the vertical drop
                // position survives the release.
                settledLeft = Math.max(currentLeft, 0);
                // Top is kept between 0 and this layout's height minus the child height,
                // regardless of topBound and bottomBound. Example: layout height 1920, child
                // height 200, released at 1800, so top becomes 1720.
                settledTop = Math.max(currentTop, 0);
                //不超出底部
                if(settledTop + releasedChildHeight > getHeight()) {
                    settledTop = getHeight() - releasedChildHeight;
                }
                //松手后贴靠右侧边缘
                settledLeft = rightEdge - releasedChildWidth;
                //这里的子 View 移动到settledLeft,  settledTop指定的位置
                dragHelper.settleCapturedViewAt(settledLeft, settledTop);

                // invalidate starts the computeScroll loop that moves the child step by step
                // toward the settle target.
                invalidate();
            }
        });
    }


    /**
     * Hit-tests the event against each child's current bounds, whatever its visibility. getX and
     * getY include translation, and both the bounds and the touch point are truncated to int.
     */
    private boolean isTouchOnChild(MotionEvent event) {
        Rect rect = new Rect();
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            rect.set((int) child.getX(), (int) child.getY(), (int) child.getX() + child.getWidth(), (int) child.getY() + child.getHeight());
            if(rect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }



    private ViewDragHelper dragHelper;
    /**
     * 限制拖动的父容器区域
     */
    private int topBound;
    /**
     * getEndY returns this value, so it stays 0 until setVerticalBounds is called.
     */
    private int bottomBound = 0;
    private int rightEdge = 0;  //x轴右侧边界位置

    @Override
    public void computeScroll() {
        //拖动释放后继续平滑移动，直到到达目标位置
        super.computeScroll();

        // continueSettling returns true while the settle animation still has distance to cover, so
        // each frame invalidates again until the child arrives.
        if(dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public int getEndY() {
        return bottomBound;
    }

    /**
     * The bounds are read only by clampViewPositionVertical during later drags, so children that
     * are already placed do not move when they change.
     */
    public void setVerticalBounds(int topBound, int bottomBound) {
        this.topBound = topBound;
        this.bottomBound = bottomBound;
    }

    //由 ViewDragHelper 决定是否拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    //已被拖动过的子控件保持当前位置，其余交给父类布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Dragged children are laid out again at their current position so a later layout pass
        // does not snap them back. A visible child at exactly 0,0 makes super.onLayout() run
        // first; children already placed elsewhere are then put back at their positions. GONE
        // children are skipped.
        int childCount = getChildCount();
        boolean needSuperLayout = false;
        Rect[] kept = new Rect[childCount];
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() != GONE) {
                //left、top 都为 0 视为尚未布局
                if(child.getLeft() == 0 && child.getTop() == 0) {
                    needSuperLayout = true;
                } else {
                    // The measured size is kept rather than the current one, so a child
                    // re-measured since its last layout keeps its position but takes its new size.
                    kept[i] = new Rect(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
                }
            }
        }
        if(needSuperLayout) {
            super.onLayout(changed, l, t, r, b);
        }
        // This loop runs after super.onLayout, so the saved positions replace RelativeLayout's
        // rule-based placement.
        for(int i = 0; i < childCount; i++) {
            if(kept[i] != null) {
                getChildAt(i).layout(kept[i].left, kept[i].top, kept[i].right, kept[i].bottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper always sees the event. Returning true only for touches on a child keeps the
        // rest of that gesture coming here, while a touch on empty space returns false and goes
        // back to this view's parent.
        dragHelper.processTouchEvent(event);
        if(isTouchOnChild(event))
            return true;
        else
            return false;

    }

}
