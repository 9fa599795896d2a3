/*
 * Attaches a GestureDetector to a view and reports single taps, double taps and long presses
 * through callbacks. A single tap is delayed by the double-tap timeout through its own runnable,
 * which is kept per view in a static map. A double tap removes that runnable, so the first tap
 * isn't reported as well. All posts go to the main looper.
 */
package com.obdario.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public class ViewGestureHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds at most one delayed single click per view; an entry is removed when its click runs or
     * is cancelled.
     */
    private static final Map<View, Runnable> pendingSingleClicks = new HashMap<>();

    public static void bindGestures(View view,
                                    MotionEventCallback singleClickCallback,
                                    MotionEventCallback doubleClickCallback,
                                    MotionEventCallback longClickCallback) {
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                cancelPendingSingleClick(view);
                if (doubleClickCallback != null) {
                    doubleClickCallback.onEvent(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are reported from onSingleTapUp's delayed runnable, not here.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickCallback != null) {
                    longClickCallback.onEvent(e);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                cancelPendingSingleClick(view);
                // The framework recycles dispatched events, so a copy is kept for the delayed call
                // and recycled once that call has run.
                final MotionEvent eventCopy = MotionEvent.obtain(e);
                final Runnable singleClickRunnable = new Runnable() {
                    @Override
                    public void run() {
                        pendingSingleClicks.remove(view);
                        if (singleClickCallback != null) {
                            singleClickCallback.onEvent(eventCopy);
                        }
                        eventCopy.recycle();
                    }
                };
                pendingSingleClicks.put(view, singleClickRunnable);
                // Waiting out the system double-tap timeout gives a second tap time to arrive and
                // cancel this click in onDoubleTap.
                mainHandler.postDelayed(singleClickRunnable, ViewConfiguration.getDoubleTapTimeout());
                return true;
            }
        });

        view.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // Consuming every event means the view's own click and long-click handling never runs.
            return true;
        });
    }

    private static void cancelPendingSingleClick(View view) {
        Runnable pending = pendingSingleClicks.remove(view);
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
    }

    public interface MotionEventCallback {
        void onEvent(MotionEvent motionEvent);
    }
}
