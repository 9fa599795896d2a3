/*
 * Extends ProgressBar to keep a percentage string built from the last value passed to setProgress;
 * drawing is left to the base class.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyLiveProgress extends ProgressBar {

    private Path mProgressPath, mBackgroundPath, mThumbPath;
    private Paint paint,textpaint;
    private String text;
    public MyLiveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPath = new Path();
        mBackgroundPath = new Path();
        mThumbPath = new Path();
        paint = new Paint();
        textpaint = new Paint();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(25);
    }

    /**
     * Formats the raw argument without clamping, so 45 becomes "45%" and 150 becomes "150%", even
     * though the bar itself is limited to its max.
     */
    private void setText(int progress) {
        text = progress + "%";
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is updated before the base class stores and redraws the progress.
        setText(progress);
        super.setProgress(progress);
    }
}
