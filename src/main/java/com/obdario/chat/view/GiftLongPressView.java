/*
 * Turns touches on the view into press callbacks. A down reports onClick at once and schedules a
 * one-second check, which reports onLongPress if the finger has neither moved past 20 px nor
 * lifted. Moving past that distance cancels the check and reports onPressEnd. Lifting or
 * cancelling also cancels it but reports onPressEnd only after a long press fired. The check goes
 * to the view's own queue while attached and to a Handler otherwise, and cancellation clears both.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;

/**
 * Long press handling view.
 * Detects long press interactions and triggers a callback after 1 second.
 */
public class GiftLongPressView extends CommonStateListenerView {
    private LongPressListener longPressListener;
    /**
     * Created with the view, so it runs on the looper of the constructing thread. It is used for
     * posting only while the view is detached.
     */
    private Handler handler = new Handler();
    private Runnable longPressRunnable;
    private int downX;
    private int downY;
    private boolean moved;
    private boolean released;
    private boolean longPressTriggered = false;
    private boolean attached;

    public GiftLongPressView(@NonNull Context context) {
        this(context, null);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLongPressRunnable();
    }

    private void initLongPressRunnable() {
        this.longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // Flags are rechecked at run time, so a press that moved or lifted within the
                // second never reports a long press.
                if (!GiftLongPressView.this.moved && !GiftLongPressView.this.released && GiftLongPressView.this.longPressListener != null) {
                    GiftLongPressView.this.longPressTriggered = true;
                    GiftLongPressView.this.longPressListener.onLongPress();
                }
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view still consumes every event but sends no callbacks.
            return true;
        }
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = currentX;
                this.downY = currentY;
                this.moved = false;
                this.released = false;
                if (this.longPressListener != null) {
                    // onClick fires on every down, before it is known whether the press will
                    // become a long press.
                    this.longPressListener.onClick();
                }
                postLongPressCheck();
                break;
            case MotionEvent.ACTION_MOVE:
                // The threshold is 20 raw pixels on either axis: a down at (100,100) followed by a
                // move to (110,121) counts as moved. onPressEnd is sent here even if no long press
                // had fired.
                if (!this.moved && (Math.abs(this.downX - currentX) > 20 || Math.abs(this.downY - currentY) > 20)) {
                    this.moved = true;
                    removeCallbacks(this.longPressRunnable);
                    if (this.handler != null) {
                        this.handler.removeCallbacks(this.longPressRunnable);
                    }
                    this.longPressTriggered = false;
                    if (this.longPressListener != null) {
                        this.longPressListener.onPressEnd();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.released = true;
                // Removed from both queues because attachment may have changed between posting and
                // release.
                removeCallbacks(this.longPressRunnable);
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.longPressRunnable);
                }
                if (this.longPressListener != null && this.longPressTriggered) {
                    this.longPressListener.onPressEnd();
                }
                this.longPressTriggered = false;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void postLongPressCheck() {
        if (this.attached) {
            postDelayed(this.longPressRunnable, 1000L);
        } else {
            this.handler.postDelayed(this.longPressRunnable, 1000L);
        }
    }

    public LongPressListener getLongPressListener() {
        return longPressListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    public void setLongPressListener(LongPressListener longPressListener2) {
        this.longPressListener = longPressListener2;
    }

    public interface LongPressCallback {
        void onPressStart();

        void onPressEnd();
    }

    public interface LongPressListener {
        void onPressEnd();

        void onClick();

        void onLongPress();
    }
}
