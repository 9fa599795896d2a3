/*
 * Shows how long ago a meeting started, refreshing every 500 ms while the window is visible.
 * setMeetingTime stores the start time and calls startTimer. startTimer paints once, then a
 * java.util.Timer posts a message to refreshHandler, which repaints on the view's thread. Elapsed
 * time is device time minus systemTimeOffset minus the start, so setSystemTime shifts the reading
 * onto another clock. Window visibility changes and detaching stop the timer; visibility changes
 * also restart it.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;

import java.util.Timer;
import java.util.TimerTask;

public class CpMeetingTimeView extends LinearLayout {
    /**
     * Meeting start in epoch milliseconds. 0 means not set, and startTimer returns at once until
     * setMeetingTime supplies a nonzero value.
     */
    private long meetingTimeMillis;

    private TextView tipsView;
    private TextView timeView;
    private Timer timer = null;
    /**
     * Holds the last window visibility, so setMeetingTime called while hidden does not start
     * ticking; onWindowVisibilityChanged starts the timer once the window is visible again.
     */
    private boolean windowVisible = true;
    /**
     * Device clock minus the clock value passed to setSystemTime, so now minus this offset gives
     * that clock's current time. Example: device at 10,000 and system time 9,000 gives an offset
     * of 1,000.
     */
    private long systemTimeOffset = 0;

    public CpMeetingTimeView(Context context) {
        this(context, null);
    }

    public CpMeetingTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpMeetingTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_cp_meeting_time, this);
        bindViews();
    }

    /**
     * Splits whole seconds into day, hour, minute and second fields. Example: 90,061,000 ms is
     * 90,061 s, giving second 1, 1,501 min, minute 1, 25 h, hour 1 and day 1, so "01天01时01分01秒".
     */
    private String formatDuration(long durationMillis) {
        int mill = 0;
        long second = 0;
        long minute = 0;
        long hour = 0;
        long day = 0;

        // Anything below one second, negative durations included, shows 1 in the seconds slot with
        // every other field zero.
        if (durationMillis < 1000) {
            mill = 1;
        } else {
            long intMillis = durationMillis / 1000;

            second = intMillis % 60;

            long s = intMillis / 60;
            minute = s % 60;

            s = s / 60;
            hour = s % 24;

            day = s / 24;
        }
        return String.format("%02d天%02d时%02d分%02d秒", day, hour, minute, mill == 0 ? second : mill);
    }

    private void bindViews() {
        tipsView = (TextView) findViewById(R.id.tv_meeting_tips);
        timeView = (TextView) findViewById(R.id.tv_meeting_time);
    }

    private void startTimer() {
        if (meetingTimeMillis == 0) {
            return;
        }

        if (!windowVisible) {
            return;
        }

        // Cancelling first keeps a single Timer running, since both setMeetingTime and the window
        // becoming visible call this again.
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }

        // Paints once right away, so the text is current before the first scheduled tick.
        timeView.setText(formatDuration(System.currentTimeMillis() - systemTimeOffset - meetingTimeMillis));

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so the repaint is posted to
                // refreshHandler instead of touching the TextView here.
                Message message = new Message();
                message.what = 1;
                refreshHandler.sendMessage(message);
            }
        };

        // First tick immediately, then every 500 ms, so the seconds field changes within half a
        // second of the real change.
        timer.schedule(task, 0, 500);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the Timer thread from posting refreshes for a view that has
        // left the window.
        stopTimer();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == VISIBLE) {
            windowVisible = true;
            startTimer();
        } else {
            windowVisible = false;
            stopTimer();
        }
    }

    public void setMeetingTime(long timeMillis) {
        this.meetingTimeMillis = timeMillis;
        startTimer();
    }

    public void setMeetingTipsText(String text) {
        tipsView.setText(StringUtils2.nullToEmpty(text));
    }

    /**
     * Only the offset changes; the running timer uses the new value on its next tick. If the parse
     * yields 0, the offset equals the whole device time, the elapsed value turns negative and the
     * display falls into the below-one-second case.
     */
    public void setSystemTime(String systemTime) {
        long sysTime = StringUtil2.parseLongOrZero(systemTime);
        systemTimeOffset = System.currentTimeMillis() - sysTime;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the view, where the TextView may be changed. Any exception while formatting or
     * setting the text is dropped.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                timeView.setText(formatDuration(System.currentTimeMillis() - systemTimeOffset - meetingTimeMillis));
            } catch (Exception e) {
            }
        }
    };
}
