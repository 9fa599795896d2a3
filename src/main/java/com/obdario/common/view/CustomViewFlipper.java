/*
 * Cycles through its child views on a timer, as a ViewFlipper does, but also stops while the
 * screen is off and resumes when the user unlocks. Flipping runs only while the window is visible,
 * auto-flip has been started and the screen is on. updateFlipping recomputes that condition and
 * posts or cancels the repeating runnable only when the result changes, so repeated calls never
 * stack callbacks. A screen receiver, registered on attach and unregistered on detach, feeds in
 * the screen state.
 */
package com.obdario.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

public class CustomViewFlipper extends ViewAnimator {
    /**
     * Delay in milliseconds between flips. With the default of 3000, the first showNext comes 3 s
     * after flipping starts, then one every 3 s.
     */
    private int flipInterval = 3000;
    private boolean autoStart = false;
    private boolean flipping = false;
    private boolean started = false;
    private boolean windowVisible = false;
    private boolean screenOn = true;

    public CustomViewFlipper(Context context) {
        // This constructor reads no attributes, so the 3000 ms interval and the false auto-start
        // default stay in place.
        super(context);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewFlipper);
        // index 1: flip interval, index 0: auto start
        flipInterval = a.getInt(1, 3000);
        autoStart = a.getBoolean(0, false);
        a.recycle();
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            AppLogs.e("CustomViewFlipper","action=="+action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 屏幕关闭
                screenOn = false;
                refreshFlipping();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 用户解锁
                screenOn = true;
                updateFlipping(false);
            }
        }
    };

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checks flipping, so a run that fires after flipping has stopped does nothing and
            // does not repost itself.
            if (flipping) {
                showNext();
                // flipInterval is read on each repost, so a new interval takes effect from the
                // next flip.
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    private void refreshFlipping() {
        updateFlipping(true);
    }

    private void updateFlipping(boolean isScreenChanged) {
        // For example, started and screen on but window hidden gives false, which cancels a
        // running flip.
        boolean start = windowVisible && started && screenOn;
        if (start != flipping) {
            if (start) {
                postDelayed(flipRunnable, flipInterval);
            } else {
                removeCallbacks(flipRunnable);
            }
            flipping = start;
        }
    }
    public void startAutoFlip() {
        started = true;
        refreshFlipping();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the ViewFlipper class name to accessibility services.
        return ViewFlipper.class.getName();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(screenReceiver, filter);
        // Reset on each attach, because no receiver was listening while the view was detached.
        screenOn = true;

        // startAutoFlip only sets started here; flipping waits until onWindowVisibilityChanged
        // reports VISIBLE.
        if (autoStart) {
            startAutoFlip();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowVisible = false;
        // Pairs with the registration in onAttachedToWindow. windowVisible is cleared first, so
        // refreshFlipping cancels any pending flip.
        getContext().unregisterReceiver(screenReceiver);
        refreshFlipping();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
        updateFlipping(false);
    }

    /**
     * How long to wait before flipping to the next view
     *
     * @param milliseconds
     *            time in milliseconds
     */
    public void setFlipInterval(int milliseconds) {
        flipInterval = milliseconds;
    }

    public void setAutoStart(boolean autoStart) {
        // Read only in onAttachedToWindow, so the new value matters only for a later attach.
        this.autoStart = autoStart;
    }
}
