package com.obdario.live.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a single tap, a double tap and a long press on a video view apart. A single tap is
 * reported only once it can no longer become a double tap.
 */
public class VideoTouchListener implements View.OnTouchListener {

    public interface ClickCallback {
        void oneClick(MotionEvent motionEvent);

        void doubleClick(MotionEvent motionEvent);

        void longClick(MotionEvent motionEvent);
    }

    private final ClickCallback callback;
    private GestureDetector detector;

    public VideoTouchListener(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (callback != null) {
                        callback.oneClick(e);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (callback != null) {
                        callback.doubleClick(e);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (callback != null) {
                        callback.longClick(e);
                    }
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
