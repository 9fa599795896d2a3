/*
 * Shows a small centred dialog whose CircleProgress creeps upward while work runs and jumps to
 * full on dismiss. showWithDuration zeroes the value, shows the dialog and starts a Timer whose
 * task posts a message every duration milliseconds. ProgressHandler turns each message into a
 * one-step rise up to 80 and then stops the timer. dismiss stops the timer, sets the circle to its
 * maximum and closes half a second later unless the host activity is finishing or destroyed.
 * onStop also stops the timer and clears duration.
 */
package com.obdario.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.luck.picture.lib.R;
import com.obdario.common.view.CircleProgress;
import com.obdario.control.tools.AppLogs;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialog extends Dialog {

    private CircleProgress circleProgress;
    private TextView tipView;

    /**
     * Only the handler raises this value. showWithDuration resets it to zero, so each show starts
     * from an empty circle.
     */
    private float progressValue;

    private Timer timer;
    private TimerTask timerTask = null;
    /**
     * Created with the constructing thread's looper. Values produced by Timer ticks, which arrive
     * on the timer's own thread, are therefore applied on that constructing thread.
     */
    private ProgressHandler handler = new ProgressHandler();

    /**
     * Tick period in milliseconds from the last showWithDuration, reset to zero by onStop.
     */
    private long duration;

    Window window;

    public ProgressDialog(Context context) {
        super(context, R.style.commonMyDialog);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_progress, null);
        initView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initView(View view) {
        circleProgress = view.findViewById(R.id.progress);
        tipView = view.findViewById(R.id.tv_desc);
    }

    private void startTimer(long duration) {
        this.duration = duration;
        // A non-positive duration starts no timer, so the circle stays at zero until dismiss fills
        // it.
        if (duration > 0) {
            // Cancels any earlier timer so that repeated shows never run two tickers at once.
            stopTimer();
            timer = new Timer("progress");
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // The first tick comes at once, then one every duration ms. For example, 50 ms reaches
            // 80 after about 80 ticks, roughly 4 seconds.
            timer.schedule(timerTask, 0, duration);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private class ProgressHandler extends Handler {

        //每次加1，到80后停止计时
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The tick that arrives at 80 stops the timer instead of adding, so the value
                // never passes 80 here.
                if (progressValue < 80f) {
                    progressValue += 1f;
                    circleProgress.setValue(progressValue);
                } else {
                    stopTimer();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        stopTimer();

        //消失时，进度拉满
        circleProgress.setValue(circleProgress.getMaxValue());

        // The 500 ms delay lets the full circle be seen before the window goes. The activity check
        // skips closing when the host is finishing or destroyed, and any exception from the real
        // dismiss is swallowed.
        circleProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                try {
                    ProgressDialog.super.dismiss();
                } catch (Exception ignored) {

                }
            }
        }, 500);


    }

    public CircleProgress getCircleProgress() {
        return circleProgress;
    }

    public long getDuration() {
        return duration;
    }

    public void showWithDuration(long timeMillis) {
        progressValue = 0f;
        circleProgress.setValue(progressValue);
        show();
        // Shows first, then starts ticking from zero.
        startTimer(timeMillis);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticking whenever the dialog stops, so no timer outlives the visible dialog.
        stopTimer();
        duration = 0;
        AppLogs.e("Morgan", "progress_onStop");
    }
}
