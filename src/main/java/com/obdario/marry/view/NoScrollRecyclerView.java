/*
 * Provides a horizontal banner that auto-advances on a Handler timer while a LooperLayoutManager
 * is attached, and lets the text of the centred item scroll as a marquee. A scroll listener
 * records the scroll state and the centred position. Each time scrolling goes idle it restarts the
 * timer and the marquee. setPlaying is the single switch for the timer, and it does nothing until
 * startAutoPlay has set autoPlay. The touch overrides stop the user from dragging the list while
 * still letting taps through when it is idle.
 */
package com.obdario.marry.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.view.custom.banner3d.layoutmanager.BannerLayoutManager;

import com.rensavio.android.sdk.utils.StringUtils;

/**
 * 避免recyclerView滚动
 */
public class NoScrollRecyclerView extends RecyclerView {
    public RecyclerView.OnScrollListener scrollListener;
    public int scrollState;//滚动类型

    public int currentPosition = 0;//记录当前position
    public boolean isPlaying = false;
    public Handler handler = new Handler();
    public int interval = 4000;
    public int duration = 500;
    public boolean autoPlay;

    /**
     * Advances only when the tracked position still matches the layout manager's. For example,
     * with both at 3 it scrolls to 4 and re-posts itself after interval ms (4000 by default). On a
     * mismatch it neither scrolls nor re-posts.
     */
    public Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (getLayoutManager() instanceof LooperLayoutManager) {
                BannerLayoutManager manager = (LooperLayoutManager) getLayoutManager();
                if (currentPosition == manager.getCurrentPosition()) {
                    currentPosition++;
                    smoothScrollToPosition(currentPosition);
                    handler.postDelayed(this, interval);
                }
            }
        }
    };

    public NoScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener keeps scrollState for the touch handlers and resyncs currentPosition after
        // any scroll, whether automatic or programmatic.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (getLayoutManager() instanceof LooperLayoutManager) {
                    int position = ((LooperLayoutManager) getLayoutManager()).getCurrentPosition();
                    if (currentPosition != position) {
                        currentPosition = position;
                    }
                }
                // At rest, the timer is restarted and the new centre item's marquee begins after a
                // 400 ms delay.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setPlaying(true);
                    startMarquee(currentPosition, false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any horizontal movement cancels the pending tick, so the next one is counted
                // from when scrolling settles rather than firing mid-scroll.
                if (dx != 0) {
                    setPlaying(false);
                }
            }
        };
        addOnScrollListener(scrollListener);
    }

    /**
     * A parsed value of 0 leaves the current value unchanged. The duration reaches the layout
     * manager only if one is already attached, and a manager set later keeps its own duration.
     */
    public void applyTimings(String intervalStr,String durationStr){
        int intervalTime = StringUtils.parseInt(intervalStr);
        int durationTime = StringUtils.parseInt(durationStr);
        if(intervalTime!=0){
            interval = intervalTime;
        }
        if(durationTime!=0){
            duration = durationTime;
            if (getLayoutManager() instanceof LooperLayoutManager) {
                ((LooperLayoutManager) getLayoutManager()).setScrollDuration(durationTime);
            }
        }
    }

    /**
     * Marquee text in a TextView only moves while the view is selected. This method switches
     * desc_tv to MARQUEE ellipsizing and then selects it. It does nothing if the position has no
     * laid-out view or the view has no desc_tv.
     */
    public void startMarquee(int position, boolean isFirstTime) {
        if (getLayoutManager() instanceof LooperLayoutManager) {
            View view = ((LooperLayoutManager) getLayoutManager()).findViewByPosition(position);
            if (view != null) {
                TextView descTv = view.findViewById(R.id.desc_tv);
                if (descTv != null) {
                    descTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    int delay = isFirstTime ? 0 : 400;
                    descTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            descTv.setSelected(true);
                        }
                    }, delay);
                }
            }
        }
    }

    /**
     * 开始自动轮播
     */
    public void startAutoPlay(){
        // Posted so it runs after layout, when findViewByPosition can return the current item.
        // autoPlay must be set before setPlaying, which returns early otherwise.
        post(new Runnable() {
            @Override
            public void run() {
                autoPlay = true;
                setPlaying(true);
                startMarquee(currentPosition, true);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlaying(false);
    }

    /**
     * Intercepts only while a scroll is in progress, so taps reach child views whenever the list
     * is idle.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                return scrollState == RecyclerView.SCROLL_STATE_IDLE;
        }
        return true;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window pauses the timer, and showing it again resumes the timer.
        if (visibility == View.VISIBLE) {
            setPlaying(true);
        } else {
            setPlaying(false);
        }
    }

    /**
     * Acts only on a change of state, so repeated true calls never post the task twice and
     * repeated false calls are harmless.
     */
    public synchronized void setPlaying(boolean isPlaying) {
        if (!autoPlay) {
            return;
        }
        if (!this.isPlaying && isPlaying) {
            handler.postDelayed(autoScrollTask, interval);
            this.isPlaying = true;
        } else if (this.isPlaying && !isPlaying) {
            handler.removeCallbacks(autoScrollTask);
            this.isPlaying = false;
        }
    }

    @Override
    public void stopScroll() {
        autoPlay = false;
    }
}
