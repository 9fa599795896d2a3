/*
 * Draws a row of page dots for a MyViewFlows, one stroked circle per page (three if no flow is
 * attached), with a larger filled circle sliding between them as the pages scroll. onPageScrolled
 * turns the scroll position into an offset that onDraw scales from page width to dot spacing. When
 * activeFadeTime is positive, each scroll or attach starts or restarts a background countdown.
 * When it ends, a fade-out animation runs, and that animation's end hides the view until the next
 * scroll shows it again.
 */
package com.obdario.control.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obdario.R;

/**
 * A FlowIndicator which draws circles (one for each view).
 * Space between them, the fill color and the stroke color can be
 * configured in the attributes
 */
public class CircleFlowsIndicator extends View implements TrackedPage, Animation.AnimationListener {
    private MyViewFlows viewFlows;
    /**
     * Dot radius in pixels, overridden by strokeRadius.
     */
    private float radius = 4;
    /**
     * Distance between dot centers. The XML default is three times the radius.
     */
    private float spacing = radius * 2 + 4;
    /**
     * Extra radius added to the active dot so it covers the ring under it.
     */
    private float ringWidth = (float) 0.5;
    private Animation fadeAnimation;
    /**
     * Countdown length in milliseconds before the fade. Zero or less disables fading.
     */
    private int fadeDuration = 0;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * scrollOffset is the scroll position wrapped to the total width of all pages. pageWidth is
     * the flow's width, used to scale that offset to dot spacing.
     */
    private int scrollOffset = 0;
    private int pageWidth = 0;

    public Animation.AnimationListener animationListener = this;

    public CircleFlowsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CircleFlowIndicator);

        // The types are ints. A nonzero fillType fills the active dot, and a strokeType of exactly
        // 1 fills the inactive dots instead of outlining them.
        int fillColor = array.getInt(R.styleable.CircleFlowIndicator_fillType, 1);
        int fillColor1 = array.getColor(R.styleable.CircleFlowIndicator_fillColor,
                0xFFFFFFFF);
        int strokeColor = array.getInt(R.styleable.CircleFlowIndicator_strokeType, 0);
        int strokeColor1 = array.getColor(R.styleable.CircleFlowIndicator_strokeColor,
                0x44FFFFFF);
        radius = array.getDimension(R.styleable.CircleFlowIndicator_strokeRadius,
                radius);
        spacing = array.getDimension(R.styleable.CircleFlowIndicator_spacing,
                radius * 2 + radius);
        ringWidth = array.getDimension(
                R.styleable.CircleFlowIndicator_strokeStrokeWidth, ringWidth);
        fadeDuration = array.getInt(R.styleable.CircleFlowIndicator_activeFadeTime, fadeDuration);
        array.getBoolean(R.styleable.CircleFlowIndicator_activeFloating, false);
        array.recycle();

        updatePaints(fillColor1, strokeColor1, fillColor, strokeColor);
    }

    public CircleFlowsIndicator(Context context) {
        super(context);
        updatePaints(0xFFFFFFFF, 0xFFFFFFFF, 1, 0);
    }

    private void updatePaints(int fillColor1, int strokeColor1, int fillColor,
                              int strokeColor) {
        if (strokeColor != 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setColor(strokeColor1);

        if (fillColor != 0) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
        }
        fillPaint.setColor(fillColor1);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
        } else {
            // Measure the height
            int result = (int) (2 * radius + getPaddingTop()
                    + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
            specSize = result;
        }

        return specSize;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
        } else {
            // Measure the width
            int viewsCount = 3;
            if (null != viewFlows)
                viewsCount = viewFlows.getViewsCount();

            // With radius 4, spacing 12 and 3 pages, the gap is 12-8=4 and the width is
            // 3*8+2*4=32, then padding and 1 pixel are added.
            float onePadding = spacing - radius * 2;
            float width = viewsCount * 2 * radius + (viewsCount - 1)
                    * onePadding;
            int result = (int) (getPaddingLeft() + getPaddingRight() + width + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
            specSize = result;
        }
        return specSize;
    }

    private FadeOutTask fadeTask;

    /**
     * An active countdown is restarted in place instead of a second task being started, so only
     * one fade is pending at a time.
     */
    private void scheduleFade() {
        if (fadeDuration > 0) {
            if (fadeTask != null && fadeTask.running) {
                fadeTask.reset();
            } else {
                fadeTask = new FadeOutTask();
                fadeTask.execute();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, int positionOffset,
                               int positionOffsetPixels, int prevPosition) {
        // setViewFlows must have been called first, because viewFlows is dereferenced below.
        setVisibility(VISIBLE);

        scheduleFade();
        // calculate scroll offset as if all pages have the size of the first
        pageWidth = viewFlows.getWidth();
        if (viewFlows.getViewsCount() * pageWidth != 0) {
            // Before layout the width is 0, so the raw position is kept and onDraw pins the active
            // dot at the first slot.
            scrollOffset = position % (viewFlows.getViewsCount() * pageWidth);
        } else {
            scrollOffset = position;
        }
        invalidate();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = 3;
        if (null != viewFlows)
            count = viewFlows.getViewsCount();
        int paddingLeft = getPaddingLeft();

        // Inactive dots are drawn first, so the active dot painted afterwards sits on top of them.
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float dX = paddingLeft + radius + (iLoop * spacing);
            float dY = getPaddingTop() + radius;
            canvas.drawCircle(dX, dY, radius, strokePaint);
        }

        // Scales pixels to dot spacing. For example, with pageWidth 1080 and scrollOffset 1620
        // (one and a half pages), spacing 12 gives cx = 18, midway between the second and third
        // dots.
        float cx = pageWidth == 0 ? 0 : scrollOffset * spacing / pageWidth;

        float dX = paddingLeft + radius + cx;
        float dY = getPaddingTop() + radius;

        // Draw the selected page larger
        canvas.drawCircle(dX, dY, radius + ringWidth, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setFillColors(int fillColors) {
        fillPaint.setColor(fillColors);
        invalidate();
    }

    public void setStrokeColors(int strokeColors) {
        strokePaint.setColor(strokeColors);
        invalidate();
    }


    @Override
    public void setViewFlows(MyViewFlows viewFlows) {
        // Attaching starts the fade countdown even before any scroll. The width read here is 0 if
        // the flow has not been laid out yet.
        scheduleFade();
        this.viewFlows = viewFlows;
        pageWidth = viewFlows.getWidth();
        invalidate();
    }

    @Override
    public void onSwitched(View view, final int position) {
        // Setting the current item is ignored
    }

    /**
     * Counts 1 ms sleeps until the count equals fadeDuration, then starts the fade-out on the UI
     * thread. Each sleep lasts at least a millisecond, so the delay is at least fadeDuration ms.
     */
    private class FadeOutTask extends AsyncTask<Void, Void, Void> {
        private int count = 0;
        /**
         * Volatile so that scheduleFade, on the UI thread, sees when the countdown has finished
         * and starts a new task.
         */
        private volatile boolean running = true;

        @Override
        protected Void doInBackground(Void... params) {
            while (running) {
                try {
                    Thread.sleep(1);
                    synchronized (this) {
                        count++;
                        if (count == fadeDuration) {
                            running = false;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            fadeAnimation = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_out);
            fadeAnimation.setAnimationListener(animationListener);
            startAnimation(fadeAnimation);
        }

        /**
         * Locks the same monitor as the counting loop, so a reset cannot fall between the
         * increment and the end check.
         */
        public synchronized void reset() {
            count = 0;
        }
    }
}
