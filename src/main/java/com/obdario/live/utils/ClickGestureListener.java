/*
 * Turns raw touches on a view into one-click, double-click and long-click callbacks, using delayed
 * handler posts and counters shared between them. ACTION_DOWN schedules a long-press check at 400
 * ms. ACTION_UP counts a tap unless that check fired, then schedules a check after CLICK_WINDOW_MS
 * that reports one or two taps and clears the count and every pending post.
 */
package com.obdario.live.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.obdario.control.tools.AppLogs;

public class ClickGestureListener implements View.OnTouchListener {


    /**
     * This is static, so every instance shares it; taps whose ups fall inside this window after
     * the first up are counted together.
     */
    private static int CLICK_WINDOW_MS = 300;

    private Handler handler;
    private int clickCount = 0;
    private ClickCallback callback;

    private boolean pressing = false;
    private boolean longPressed = false;


    public ClickGestureListener(ClickCallback iBeautyCallback) {
        this.callback = iBeautyCallback;
        handler = new Handler();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressing = true;
            final MotionEvent downEvent = MotionEvent.obtain(event);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogs.printLog("是否按住pressing:" + pressing);
                    if (pressing) {
                        longPressed = true;
                        callback.longClick(downEvent);
                    }
                }
            }, 400);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressing = false;
            AppLogs.printLog("是否此次抬起属于长按:" + longPressed);
            if (!longPressed) {
                clickCount++;
                final MotionEvent upEvent = MotionEvent.obtain(event);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: ups at 0 and 150 ms post checks at 300 and 450 ms. The first
                        // check sees clickCount 2, reports a double click and removes the second
                        // check. A third tap inside the window leaves 3, so nothing is reported.
                        if (clickCount == 1) {
                            callback.oneClick(upEvent);
                        } else if (clickCount == 2) {
                            callback.doubleClick(upEvent);
                            clickCount = 0;
                        }
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, CLICK_WINDOW_MS);
            }
            longPressed = false;
        }

        // Returning false leaves the event to the view, so ACTION_UP only arrives if the view
        // itself consumes ACTION_DOWN, for example by being clickable.
        return false;
    }


    public interface ClickCallback {
        void longClick(MotionEvent event);

        void doubleClick(MotionEvent event);

        void oneClick(MotionEvent event);
    }
}
