package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片: pinch zooms the image between 1x and 3x, a double tap resets it, and a single tap
 * goes to the OnEventListener (the image viewer closes on it). A PhotoView too, for item_pager_image's
 * other reader (the album viewer, PhotosActivity), whose taps reach PhotoView's listeners.
 */
public class ScaleImageView extends com.obdario.more.view.photo.PhotoView {

    private static final float MAX_SCALE = 3f;

    private OnEventListener onEventListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onEventListener != null && onEventListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(1f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    private void setScale(float value) {
        scale = Math.max(1f, Math.min(MAX_SCALE, value));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public void setMyOnEventListener(OnEventListener listener) {
        this.onEventListener = listener;
    }

    public interface OnEventListener {
        boolean onSingleTapConfirmed(MotionEvent e);
    }
}
