/*
 * Moves a NoTouchRecyclerView forward one item at a time on a fixed period. A java.util.Timer runs
 * every 2300 ms on its own thread and posts a SCROLL message to a ScrollHandler, so the scroll
 * itself runs on the thread that called startTimer. Each handled message advances the shared
 * position by one and smooth-scrolls to it. Nothing moves until setPosition gives a non-negative
 * start, autoScroll is true and more than one item is set. stopTimer cancels the timer and drops
 * any queued messages.
 */
package com.obdario.threestone.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.view.NoTouchRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type Auto scroll helper.
 */
public class AutoScrollHelper {

    private final static int SCROLL = 100;
    /**
     * Negative means no start has been set, and advance returns without scrolling.
     */
    private int position = -1;

    private NoTouchRecyclerView recyclerView;
    private boolean autoScroll = true;
    private TimerTask timerTask;
    private Timer timer;
    private ScrollHandler scrollHandler;
    private List<String> items = new ArrayList<>();


    /**
     * Start timer.
     */
    public void startTimer() {
        this.scrollHandler = new ScrollHandler();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the field once, so the null check and the send below use the same
                // reference even if stopTimer clears the field meanwhile.
                ScrollHandler handler = scrollHandler;
                if (!autoScroll || items.size() <= 1 || handler == null) {
                    return;
                }

                // Skips this run while an earlier SCROLL is still queued, so a busy handler thread
                // does not build up a backlog of steps.
                if (handler.hasMessages(SCROLL)) {
                    return;
                }
                handler.sendEmptyMessage(SCROLL);
            }
        };
        // The first run comes 2300 ms after start, and later runs come every 2300 ms.
        timer.schedule(timerTask, 2300, 2300);
    }

    /**
     * Stop timer.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (scrollHandler != null) {
            // A null token removes every pending message and callback, so no scroll runs after
            // stop.
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
    }

    /**
     * Sets items.
     *
     * @param items the items
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * Bind recycler view.
     *
     * @param recyclerView the recycler view
     */
    public void setRecyclerView(NoTouchRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Bind adapter.
     *
     * @param adapter the adapter
     */
    public void bindAdapter(RecyclerView.Adapter adapter) {

    }

    /**
     * Sets auto scroll.
     *
     * @param autoScroll the auto scroll
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @SuppressLint("HandlerLeak")
    class ScrollHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL) {
                advance();
            }
        }
    }

    /**
     * Example: with position 5, a tick makes it 6 and smooth-scrolls to adapter index 6. There is
     * no upper bound here, so the adapter must accept growing indexes.
     */
    private void advance() {
        if (position < 0) {
            return;
        }

        position++;

        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Gets position.
     *
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Sets position.
     *
     * @param position the position
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
