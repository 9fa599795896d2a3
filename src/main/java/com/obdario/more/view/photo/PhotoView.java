package com.obdario.more.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obdario.more.view.photo.listener.OnPhotoTapListener;

/**
 * An image view for the picture viewers. A single tap goes to the photo tap listener (place as
 * fractions of the view) and the view tap listener (place in pixels); a double tap goes to the
 * double click listener and, when double-click zoom is on, toggles between normal size and twice
 * the size. With rebound on, a tap on a zoomed picture brings it back to normal size.
 */
public class PhotoView extends ImageView {

    /** A double tap on the picture. */
    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    private static final float ZOOM = 2f;

    private OnPhotoTapListener photoTapListener;
    private PhotoListeners.OnViewTapListener viewTapListener;
    private OnDoubleClickListener doubleClickListener;
    private boolean openDoubleClickZoom;
    private boolean openRebound;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (openRebound && getScaleX() != 1f) {
                    setScaleX(1f);
                    setScaleY(1f);
                }
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (openDoubleClickZoom) {
                    float scale = getScaleX() > 1f ? 1f : ZOOM;
                    setPivotX(e.getX());
                    setPivotY(e.getY());
                    setScaleX(scale);
                    setScaleY(scale);
                }
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoListeners.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnDoubleClickLinstener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setmOpenDoubleClickZoom(boolean open) {
        this.openDoubleClickZoom = open;
    }

    /** With rebound on, a tap on a zoomed picture first brings it back to its normal size. */
    public void setmOpenRebound(boolean open) {
        this.openRebound = open;
    }
}
