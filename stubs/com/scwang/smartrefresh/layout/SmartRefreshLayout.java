// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// A vertical layout around one content view: pulling the content down past its top starts a
// refresh, pulling it up past its end loads more; the app ends each with s() or x().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i_2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.b.d_2;
import com.scwang.smartrefresh.layout.b.e_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static com.scwang.smartrefresh.layout.a.b sHeaderCreator;
    private static com.scwang.smartrefresh.layout.a.a sFooterCreator;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private g_2 header;
    private f_2 footer;
    private View content;
    private d_2 refreshListener;
    private b loadMoreListener;
    private c multiPurposeListener;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastDy;
    /** What the list inside left of a drag past its top (negative) or its end. */
    private int nestedDy;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setNestedScrollingEnabled(true);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull com.scwang.smartrefresh.layout.a.b creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull com.scwang.smartrefresh.layout.a.a creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof g_2 && header == null) {
                header = (g_2) child;
            } else if (child instanceof f_2 && footer == null) {
                footer = (f_2) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
        }
        if (header == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.a(getContext(), this));
        } else if (header != null) {
            initHeader();
        }
        if (footer == null && sFooterCreator != null) {
            footer = sFooterCreator.a(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer != null) {
            footer.getView().setVisibility(GONE);
        }
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull g_2 header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initHeader();
        return this;
    }

    private void initHeader() {
        header.getView().setVisibility(GONE);
        header.d(new i_2() {
        }, header.getView().getHeight(), header.getView().getHeight() * 2);
    }

    public g_2 getRefreshHeader() {
        return header;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.e(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.e(this, oldState, newState);
        }
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout G(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout g(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout I(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public SmartRefreshLayout b(int... primaryColorId) {
        if (header != null) {
            int[] colors = new int[primaryColorId.length];
            for (int i = 0; i < primaryColorId.length; i++) {
                colors[i] = getResources().getColor(primaryColorId[i]);
            }
            header.setPrimaryColors(colors);
        }
        return this;
    }

    // ---- listeners ----

    @Override
    public SmartRefreshLayout J(b listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout L(d_2 listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout M(e_2 listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout K(c listener) {
        multiPurposeListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    /** setOnRefreshLoadMoreListener under the shrunk name, for callers that give the public listener type */
    public SmartRefreshLayout M(OnRefreshLoadMoreListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        onRefreshListener = listener;
        onLoadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    // ---- refresh and load more ----

    @Override
    public boolean p() {
        return q(0);
    }

    @Override
    public boolean q(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    private void startRefresh() {
        if (state != RefreshState.None) {
            return;
        }
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.h(this, header.getView().getHeight(), header.getView().getHeight() * 2);
            header.a(this, header.getView().getHeight(), header.getView().getHeight() * 2);
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.l7(this);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.l7(this);
        }
    }

    private void startLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return;
        }
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
        }
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.Z1(this);
        }
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.Z1(this);
        }
    }

    @Override
    public SmartRefreshLayout s() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            if (header != null) {
                header.c(this, true);
                header.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout x() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            if (footer != null) {
                footer.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return s();
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return x();
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastDy = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // the pull taken, as a layout that takes a drag does: no scrolling page around it takes it on
                if ((dy > touchSlop && enableRefresh && !canScroll(-1)) || (dy < -touchSlop && enableLoadMore && !canScroll(1))) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                lastDy = ev.getY() - downY;
                if (lastDy > 0 && header != null && enableRefresh) {
                    int height = Math.max(1, header.getView().getHeight());
                    header.i(true, lastDy / height, (int) lastDy, height, height * 2);
                    setState(lastDy > height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (state == RefreshState.PullDownToRefresh) {
                    setState(RefreshState.None);
                }
                if (lastDy > touchSlop * 4 && enableRefresh) {
                    if (state == RefreshState.ReleaseToRefresh) {
                        setState(RefreshState.None);
                    }
                    startRefresh();
                } else if (lastDy < -touchSlop * 4 && enableLoadMore) {
                    startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- a list inside dragged past its ends (its drag passed on to the layouts around, as the library does) ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        nestedDy = 0;
        startNestedScroll(axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        int[] moved = new int[2];   // what the layouts around took of it moved this one in the window
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, moved);
        nestedDy += dyUnconsumed + moved[1];
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (nestedDy < -touchSlop * 4 && enableRefresh) {
            startRefresh();
        } else if (nestedDy > touchSlop * 4 && enableLoadMore) {
            startLoadMore();
        }
        nestedDy = 0;
    }

    /** The content, or a shown view in it under the finger (the list that it wraps), scrolls that way, as the library asks its content's scrolling view. */
    private boolean canScroll(int direction) {
        return content != null && canScroll(content, downX - content.getLeft(), downY - content.getTop(), direction);
    }

    private static boolean canScroll(View view, float x, float y, int direction) {
        if (!view.isShown() || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view.canScrollVertically(direction);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (canScroll(child, x + view.getScrollX() - child.getLeft(), y + view.getScrollY() - child.getTop(), direction)) {
                return true;
            }
        }
        return false;
    }

    /** setEnableRefresh: pulling down refreshes only when enabled (shrunk name g). */
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        return g(enabled);
    }

    /** setEnableLoadMore: pulling up loads more only when enabled (shrunk name G). */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return G(enabled);
    }

    /**
     * The single-method form of OnRefreshListener for the app's lambdas: this stand-in's
     * OnRefreshListener carries two default methods (onRefresh and its shrunk name l7), so a
     * lambda cannot target it.
     */
    public interface OnRefreshAction {
        void onRefresh(@NonNull RefreshLayout refreshLayout);
    }

    public SmartRefreshLayout setOnRefreshListener(final OnRefreshAction action) {
        return setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                action.onRefresh(refreshLayout);
            }
        });
    }
}
