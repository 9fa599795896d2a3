package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obdario.common.view.pulltorefresh.library.internal.LoadingLayout;

/**
 * 下拉刷新、上拉加载的容器：上方为刷新头部，中间为可滚动的内容控件（refreshableView），下方为加载底部。
 * 内容滚动到顶（或底）后继续拖动即拉出头部（或底部），拉过头部高度松手即开始刷新并回调监听，
 * 页面加载完成后调用 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可拉动的方向 */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** 刷新回调（不区分方向） */
    public interface OnRefreshListener<V extends View> {
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        /** The same refresh, by direction, for listeners that tell them apart. */
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        /** 拉动后未到刷新位置就松手 */
        default void onRefreshAborted(PullToRefreshBase<V> refreshView) {
        }
    }

    /** 刷新回调（不区分方向）的另一名字 */
    public interface e<V extends View> extends OnRefreshListener<V> {
    }

    /** 刷新回调：下拉与上拉分开 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 列表最后一项出现时回调 */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** 刷新回调（下拉与上拉分开）的缩写名：f5 下拉，o1 上拉 */
    public interface f_2<V extends View> extends OnRefreshListener2<V> {
        void f5(PullToRefreshBase<V> refreshView);

        void o1(PullToRefreshBase<V> refreshView);

        @Override
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            f5(refreshView);
        }

        @Override
        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            o1(refreshView);
        }
    }

    /** 最后一项出现回调的缩写名 */
    public interface d_2 extends OnLastItemVisibleListener {
        void b1();

        @Override
        default void onLastItemVisible() {
            b1();
        }
    }

    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 250;

    protected T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final LoadingLayoutGroup loadingLayoutProxy = new LoadingLayoutGroup();
    private final Scroller scroller;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean showIndicator = true;
    private float initialMotion;
    private float lastMotion;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        loadingLayoutProxy.addLayout(headerLayout);
        loadingLayoutProxy.addLayout(footerLayout);

        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerLayout.getContentSize()));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerLayout.getContentSize()));
        // 头部、底部放在可见区域之外，拉动时滚动出来
        setPadding(0, -headerLayout.getContentSize(), 0, -footerLayout.getContentSize());
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLabelSetter getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** 显示刷新状态并回调监听（由页面主动开始刷新时使用） */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** doScroll 为 true 时把头部滚动出来 */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            currentMode = mode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            startRefreshing(doScroll);
        }
    }

    /** 刷新结束，收起头部或底部 */
    /** onRefreshComplete 的缩写名 */
    public final void w() {
        onRefreshComplete();
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerLayout.reset();
            footerLayout.reset();
        }
        smoothScrollTo(0);
    }

    private void startRefreshing(boolean doScroll) {
        refreshing = true;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        layout.refreshing();
        if (doScroll) {
            smoothScrollTo(currentMode == Mode.PULL_FROM_START ? -headerLayout.getContentSize() : footerLayout.getContentSize());
        }
        callRefreshListener();
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL;
    }

    private float motion(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    private boolean isPullable() {
        return mode != Mode.DISABLED && mode != Mode.MANUAL_REFRESH_ONLY && !refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = motion(event);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = motion(event) - lastMotion;
                if (Math.abs(diff) > touchSlop) {
                    if (diff > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        beingDragged = true;
                    } else if (diff < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        beingDragged = true;
                    }
                    lastMotion = motion(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = motion(event);
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotion = motion(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    int size = currentMode == Mode.PULL_FROM_START ? headerLayout.getContentSize() : footerLayout.getContentSize();
                    if (Math.abs(currentScroll()) >= size) {
                        startRefreshing(true);
                    } else {
                        smoothScrollTo(0);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefreshAborted(this);
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private int currentScroll() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    private void pullEvent() {
        int value;
        int size;
        if (currentMode == Mode.PULL_FROM_START) {
            value = Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION);
            size = headerLayout.getContentSize();
        } else {
            value = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
            size = footerLayout.getContentSize();
        }
        scrollToValue(value);
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        if (Math.abs(value) >= size) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void scrollToValue(int value) {
        if (isVertical()) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private void smoothScrollTo(int value) {
        scroller.forceFinished(true);
        int current = currentScroll();
        if (isVertical()) {
            scroller.startScroll(0, current, 0, value - current, SCROLL_DURATION);
        } else {
            scroller.startScroll(current, 0, value - current, 0, SCROLL_DURATION);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
