package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.common.interfaces.ResultCallback;

/**
 * 连击倒计时环: an outline ring with a progress arc that runs down from 100 to 0 over
 * setTimeMillis. When it runs out, the callback gets (118, 0, null, null), the gift panels' "combo
 * ended" code. With visiable type 1 the ring hides itself when it ends or is stopped.
 */
public class CircleTextProgressbar extends View {

    private static final long FRAME_MS = 50L;

    private final Paint outLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ResultCallback callBack;
    private long timeMillis = 3000L;
    private long startTime;
    private int progress;
    private int visiableType;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long passed = SystemClock.uptimeMillis() - startTime;
            if (passed >= timeMillis) {
                finish();
                return;
            }
            progress = (int) (100 - passed * 100 / timeMillis);
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.BLUE);
        setProgressLineWidth(8);
        setOutLineWidth(8);
    }

    public void setVisiableType(int visiableType) {
        this.visiableType = visiableType;
    }

    public void setCallBack(ResultCallback callBack) {
        this.callBack = callBack;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis > 0 ? timeMillis : 3000L;
    }

    public void setProgressLineWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setOutLineWidth(int width) {
        outLinePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setOutLineColor(int color) {
        outLinePaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** Starts the countdown again from full. */
    public void restart() {
        removeCallbacks(tick);
        setVisibility(VISIBLE);
        startTime = SystemClock.uptimeMillis();
        progress = 100;
        running = true;
        invalidate();
        postDelayed(tick, FRAME_MS);
    }

    public void start() {
        restart();
    }

    /** Stops without telling the callback. */
    public void stop() {
        running = false;
        removeCallbacks(tick);
        progress = 0;
        if (visiableType == 1) {
            setVisibility(GONE);
        }
        invalidate();
    }

    public void reset() {
        stop();
    }

    /** Ends the countdown now and tells the callback that the combo is over. */
    public void finish() {
        boolean wasRunning = running;
        stop();
        if (wasRunning && callBack != null) {
            callBack.callback(118, 0, null, null);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(outLinePaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2f;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, outLinePaint);
        canvas.drawArc(arcRect, -90, 360f * progress / 100f, false, progressPaint);
    }
}
