/*
 * Adapts Android's CountDownTimer callbacks to a listener that can be set. Each tick is forwarded
 * to onTick3 with the remaining milliseconds, and the end is forwarded to onFinish. With no
 * listener set, both callbacks do nothing, and setListener can swap the listener while the timer
 * runs.
 */
package com.obdario.live.view.liuxingyu;

import android.os.CountDownTimer;

public class TickCountDownTimer extends CountDownTimer {
    private CountdownListener listener;

    public interface CountdownListener {
        void onTick3(long millisUntilFinished);

        void onFinish();
    }

    public TickCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.listener != null) {
            this.listener.onTick3(millisUntilFinished);
        }
    }
}
