/*
 * Shows a countdown in seconds as text and posts an event once it runs out. startCountdown stores
 * an absolute deadline and starts a Timer whose background task posts message 100 to a TickHandler
 * every 500 ms. The handler recomputes the remaining seconds on its own thread and redraws through
 * setTimeDown. stopCountdown tears down the timer, the task and any pending messages and zeroes
 * the deadline; detaching from the window calls it too.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.f0.util.CountdownTimer;

import java.util.Timer;
import java.util.TimerTask;

public class TimeDownRensaVioTextView extends RensaVioEmojiTextView {

    public TimeDownRensaVioTextView(Context context) {
        super(context);
    }

    public TimeDownRensaVioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is written on the calling thread and read by the timer thread, and 0 means no countdown
     * is running.
     */
    private volatile long endTime;

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
            tickHandler = null;
        }
        endTime = 0;
    }

    /**
     * The Handler is created here on the calling thread's looper, so this must run on a thread
     * with a looper, normally the main thread. A second call while a timer exists is ignored, even
     * with a new time.
     */
    public void startCountdown(int time) {
        if (timer != null) {
            return;
        }
        endTime = time * 1000 + System.currentTimeMillis();
        tickHandler = new TickHandler();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Skips ticks that arrive after stopCountdown has zeroed the deadline but before
                // the cancelled task stops running.
                if (endTime <= 0) {
                    return;
                }
                try {
                    // Skips posting while a tick is still queued, so a busy looper never builds up
                    // a backlog of updates.
                    if (tickHandler != null && tickHandler.hasMessages(100)) {
                        return;
                    }
                    if (tickHandler != null) {
                        tickHandler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                }
            }
        };
        timer.schedule(timerTask, 500, 500);
        // Draws the starting value at once instead of waiting 500 ms for the first tick.
        updateCountdown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the timer thread and any queued messages from outliving the view.
        stopCountdown();
    }

    private void updateCountdown() {
        if (endTime <= 0) {
            return;
        }
        // Integer division drops partial seconds. With 2400 ms left the view shows 2, and with 999
        // ms left the result is 0, which ends the countdown.
        long time = (endTime - System.currentTimeMillis()) / 1000L;
        if (time > 0) {
            setTimeDown(time);
        } else {
            // Stopping the countdown clears the deadline and the timer, so the event is sent only
            // once.
            stopCountdown();
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0166"));
        }
    }

    private TimerTask timerTask;
    private Timer timer;
    private TickHandler tickHandler;

    /**
     * This is an inner, non-static class, so it holds a reference to the view until stopCountdown
     * removes its messages.
     */
    public class TickHandler extends Handler {

        TickHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                updateCountdown();
            }
        }
    }

    public void setTimeDown(long time) {
        String timeText = CountdownTimer.formatHms(time);
        setText(timeText);
        setBackgroundResource(2131236461);
        setTextColor(Color.parseColor("#FF424C"));
        int recordWidthDp = 57;
        // The width steps with the formatted length: more than 6 characters gives 100 dp, 4 to 6
        // gives 73 dp, and anything shorter gives 57 dp. The result is then scaled by the helper's
        // scale factor.
        if (timeText.length() > 6) {
            recordWidthDp = 100;
        } else if (timeText.length() > 3) {
            recordWidthDp = 73;
        }
        int recordWidthReal = (int) (DensityUtils.dp2px(ApplicationBase.instance, recordWidthDp) * ViewHelper.getInstance().getScale());
        // Layout params must already exist, so the view has to be in a layout. The params are
        // reapplied only when the width changes, which avoids a new layout pass on every tick.
        int viewWidth = getLayoutParams().width;
        if (viewWidth != recordWidthReal) {
            getLayoutParams().width = recordWidthReal;
            setLayoutParams(getLayoutParams());
        }
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    }

    /** The task rows start and stop the countdown under these names. */
    public void startCountDown(int time) {
        startCountdown(time);
    }

    public void stopCountDown() {
        stopCountdown();
    }
}
