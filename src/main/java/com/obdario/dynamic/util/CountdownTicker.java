/*
 * Process-wide singleton that runs two independent one-second loops on a Handler. The main loop in
 * run waits idleTimeoutMs after startWithText gives it non-blank text, calls onIdle, then calls
 * onDismiss activeDurationMs later. pause stops the counters, but the loop keeps re-posting itself
 * until reset or release. The countdown task reports whole remaining seconds until its total runs
 * out.
 */
package com.obdario.dynamic.util;

import android.os.Handler;

import com.obdario.common.util.StringUtil2;

public class CountdownTicker implements Runnable {

    public interface CountdownListener {

        void onCountdownTick(int remainingSeconds);

        void onDismiss();

        void onIdle();
    }

    private static volatile CountdownTicker instance;

    public static CountdownTicker getInstance() {
        if (instance == null) {
            synchronized (CountdownTicker.class) {
                if (instance == null) {
                    instance = new CountdownTicker();
                }
            }
        }
        return instance;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * both loops run there.
     */
    private Handler handler = new Handler();
    private CountdownListener listener;
    private int idleTimeoutMs = 8000;
    private int idleElapsedMs = 0;
    private String pendingText = "";
    private boolean active = false;
    private int activeElapsedMs = 0;
    private int activeDurationMs = 3000;
    private boolean paused = false;

    private int countdownTotalMs = 5000;
    private int countdownElapsedMs = 0;

    public void reset() {
        pendingText = "";
        idleElapsedMs = 0;
        activeElapsedMs = 0;
        active = false;
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    /**
     * Replaces the listener and both timings and restarts the main loop. The pending text and the
     * counters are kept.
     */
    public void start(CountdownListener listener, int idleMs, int activeMs) {
        this.listener = listener;
        this.idleTimeoutMs = idleMs;
        this.activeDurationMs = activeMs;

        if (handler != null) {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        reset();
        stopCountdown();
        this.listener = null;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Arms the idle wait: clears all counters and runs the first tick at once.
     */
    public void startWithText(String text) {
        this.pendingText = text;
        this.idleElapsedMs = 0;
        this.activeElapsedMs = 0;
        this.active = false;
        if (handler != null) {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    /**
     * A total of zero or less keeps the previous total.
     */
    public void startCountdown(int totalMs) {
        countdownElapsedMs = 0;
        if (totalMs > 0) {
            countdownTotalMs = totalMs;
        }
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
            handler.post(countdownTask);
        }
    }

    public void stopCountdown() {
        countdownElapsedMs = 0;
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void run() {
        if (!paused) {
            // Idle time advances only while text is pending and the active phase is not running.
            if (StringUtil2.isNotBlank(pendingText) && !active) {
                idleElapsedMs += 1000;
            }

            if (idleElapsedMs >= idleTimeoutMs && StringUtil2.isNotBlank(pendingText)) {
                idleElapsedMs = 0;

                pendingText = "";
                // With no listener the text is still cleared, but the active phase never starts,
                // so onDismiss never follows.
                if (listener != null) {
                    active = true;

                    listener.onIdle();
                }
            }

            // The active phase counts its first second in the same tick as onIdle. With 8000/3000,
            // onIdle fires on the eighth tick (about 7 s after the first) and onDismiss two ticks
            // later.
            if (active) {
                activeElapsedMs += 1000;
                if (activeElapsedMs >= activeDurationMs) {
                    activeElapsedMs = 0;

                    if (listener != null) {
                        active = false;
                        listener.onDismiss();
                    }
                }
            }
        }

        // Re-posted even while paused, so resume continues without a new start.
        if (handler != null) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // Integer division: a 5000 total reports 5,4,3,2,1,0 and then stops once elapsed
                // reaches 6000. A 4500 total reports 4 down to 0.
                int remaining = (countdownTotalMs - countdownElapsedMs) / 1000;
                listener.onCountdownTick(remaining);
            }

            countdownElapsedMs += 1000;
            if (countdownElapsedMs > countdownTotalMs) {
                countdownElapsedMs = 0;
            } else if (handler != null) {
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };
}
