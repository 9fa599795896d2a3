/*
 * Wraps Android's CountDownTimer so each tick and the final callback go to one optional
 * CountDownListener, with ticks delivered as onTick2. Nothing is forwarded while no listener is
 * set. The isRunning flag changes only through setRunning, so callers must update it themselves
 * around start and cancel.
 */
package com.obdario.common.util;

import android.os.CountDownTimer;

public class CountDownHelper extends CountDownTimer {
    /**
     * 定时器是否开启
     */
    private boolean isRunning;
    private CountDownListener listener;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 是否处于记时状态
     */
    public boolean isRunning() {
        return isRunning;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick2(millisUntilFinished);
        }
    }

    public interface CountDownListener {

        void onFinish();

        void onTick2(long millisUntilFinished);
    }
}
