package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pull-down-to-refresh container: pulling its content down past a threshold and letting go
 * calls the RefreshListener; the content follows the finger (at half speed) and goes back when
 * let go or when finishRefreshing is called.
 */
public class RefreshableView extends FrameLayout {

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    private final int touchSlop;
    private final int refreshDistance;
    private RefreshListener refreshListener;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: the content goes back to its place. */
    public void finishRefreshing() {
        refreshing = false;
        moveContent(0);
    }

    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && event.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                }
                if (pulling) {
                    moveContent(Math.max(0, (event.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean refresh = pulling && (event.getY() - downY) / 2 >= refreshDistance
                        && event.getActionMasked() == MotionEvent.ACTION_UP;
                pulling = false;
                if (refresh) {
                    refreshing = true;
                    moveContent(refreshDistance);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    moveContent(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
