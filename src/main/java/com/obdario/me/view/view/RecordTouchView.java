/*
 * Turns raw touches into press callbacks for a record control. Pressing down reports onClick(view,
 * 1) and schedules a 301 ms check that reports onLongClick(1) if the finger is still down. Lifting
 * the finger within 300 ms reports onClick(view, 2); a longer hold reports onLongClick(2). Moving
 * off the view reports onLongClick(2) at once, and longPressFired stops a second one on release.
 * The flags and the pending runnable are shared between onTouchEvent and the runnable on the main
 * handler.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;

/**
 * <p>
 * 自定义录音器，
 * 1.支持点击事件
 * 2.支持300+毫秒事件
 * 3.支持离开后不生效
 */
public class RecordTouchView extends View {
    private Handler handler;
    long downTime = 0;
    private boolean released;
    private boolean insideView;
    private boolean longPressFired;
    private OnRecordListener listener;
    private int rawX;
    private int rawY;
    private RecordTouchView.LongPressRunnable longPressTask;

    public RecordTouchView(Context context) {
        this(context, null);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new Handler();
        this.released = false;
        this.insideView = true;
        this.longPressFired = false;
        this.configureClickable();
    }

    private void configureClickable() {
        this.setClickable(true);
    }

    /**
     * Compares against the view's on-screen position, because the points passed in are raw screen
     * coordinates, not view-local ones.
     */
    private boolean isPointInside(View view, float screenX, float screenY) {
        if (view == null) {
            return false;
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            Rect bounds = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
            return bounds.contains((int) screenX, (int) screenY);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * released is cleared at the start of every event and only set on ACTION_UP (1). The delayed
     * runnable therefore sees true only after the finger has lifted.
     */
    public boolean onTouchEvent(MotionEvent event) {
        this.released = false;
        if (event.getAction() == 0) {
            this.downTime = System.currentTimeMillis();
            this.insideView = true;
            this.longPressFired = false;
            if (this.longPressTask != null) {
                this.handler.removeCallbacks(this.longPressTask);
            }

            this.longPressTask = new RecordTouchView.LongPressRunnable();
            // Any earlier pending check is removed above, so only one long-press check is pending
            // per press.
            this.handler.postDelayed(this.longPressTask, 301);
            if (this.listener != null) {
                this.listener.onClick(this, 1);
            }

            Logger.debugTagged("RecordTouchView", "onTouchEvent MotionEvent.ACTION_DOWN,currentTime:" + this.downTime);
        } else {
            long upTime;
            if (1 == event.getAction()) {
                this.released = true;
                upTime = System.currentTimeMillis();
                Logger.debugTagged("RecordTouchView", "onTouchEvent MotionEvent.ACTION_DOWN,upTime:" + upTime);
                long distanceTime = upTime - this.downTime;
                Logger.debugTagged("RecordTouchView", "distanceTime:" + distanceTime);
                // Example: down at 0 and up at 200 ms gives onClick(view, 2); the runnable then
                // runs at 301 ms, sees released, and does nothing. Held for 500 ms, the runnable
                // reports onLongClick(1) and the release reports onLongClick(2).
                if (distanceTime < 300) {
                    Logger.debugTagged("RecordTouchView", "onTouchEvent MotionEvent.ACTION_DOWN 点击事件");
                    if (this.listener != null) {
                        this.listener.onClick(this, 2);
                    }
                } else {
                    Logger.debugTagged("RecordTouchView", "onTouchEvent MotionEvent.ACTION_DOWN 长按事件");
                    // longPressFired is only set by the leave-the-view path, so a release after
                    // leaving does not report a second end.
                    if (this.listener != null && !this.longPressFired) {
                        this.listener.onLongClick(2);
                    }
                }

                Logger.debugTagged("RecordTouchView", "onTouchEvent MotionEvent.ACTION_UP");
            } else if (2 == event.getAction()) {
                // Only the raw screen coordinates are kept, to match the screen-based test in
                // isPointInside.
                upTime = (long) ((int) event.getX());
                upTime = (long) ((int) event.getRawX());
                this.rawX = (int) upTime;
                long rawY = (long) ((int) event.getY());
                rawY = (long) ((int) event.getRawY());
                this.rawY = (int) rawY;
                this.released = false;
                // insideView is only re-tested while still true, so once the finger leaves,
                // returning to the view does not reset it for this press.
                if (this.insideView) {
                    this.insideView = this.isPointInside(this, (float) this.rawX, (float) this.rawY);
                }

                // Leaving the view cancels the pending long-press check and ends the press right
                // away; longPressFired is set only when a listener received that call.
                if (!this.insideView && !this.longPressFired) {
                    if (this.longPressTask != null) {
                        this.handler.removeCallbacks(this.longPressTask);
                    }
                    if (this.listener != null) {
                        this.listener.onLongClick(2);
                        this.longPressFired = true;
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public boolean performClick() {
        return super.performClick();
    }

    public void setOnViewListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public interface OnRecordListener {
        void onLongClick(int downUp);

        void onClick(View view, int downUp);
    }

    public class LongPressRunnable implements Runnable {
        public void run() {
            // Runs on the handler's thread 301 ms after a down; a release before then turns it
            // into a no-op.
            if (!RecordTouchView.this.released) {
                Logger.debugTagged("RecordTouchView", "长按事件触发生效");
                if (RecordTouchView.this.listener != null) {
                    RecordTouchView.this.listener.onLongClick(1);
                }

            } else {
                Logger.debugTagged("RecordTouchView", "长按事件触发不生效");
            }
        }
    }
}
