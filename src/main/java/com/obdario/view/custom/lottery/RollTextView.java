/*
 * TextView that, once started, draws a vertically scrolling column of the characters in skipChars
 * in place of its text, settling on the digit it held. The first onDraw caches paint and size data
 * and draws the text normally; every later draw goes through drawDigits, which reads scrollOffset,
 * currentIndex and animatedFraction. startRolling snapshots the text and runs loopAnimator: one
 * linear second, repeated four more times, so five passes. Its end callback starts decelAnimator,
 * which decelerates over two seconds and offsets the characters by the parsed text. isSpinning
 * tells drawDigits which animator set the shared state. Detaching from the window cancels both
 * animators.
 */
package com.obdario.view.custom.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.luck.picture.lib.R;

/**
 * TextView that plays a number-rolling animation.
 * <p>
 * The visual effect is implemented in {@link #onDraw(Canvas)}.
 */
public class RollTextView extends androidx.appcompat.widget.AppCompatTextView {
    private boolean firstIn = true;
    private int viewWidth;
    private int viewHeight;
    private int charHeight;
    private Paint textPaint;
    /**
     * Eleven entries; skipCharCount must equal this length, since getSkipChars wraps indices with
     * it.
     */
    private String[] skipChars = {"?", "0", "1", "2", "3", "4","5", "6","7", "8","9"};
    private String text;
    private int skipCharCount = 11;

    private float scrollOffset = 0;
    private int currentIndex = 0;

    final private ValueAnimator loopAnimator = ValueAnimator.ofFloat(0, 1);
    final private ValueAnimator decelAnimator = ValueAnimator.ofFloat(0, 1);
    private boolean isSpinning = true;

    public RollTextView(Context context) {
        super(context);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }
    /**
     * Wraps an index onto skipChars; for example 11 gives "?" and 12 gives "0", so the digit d
     * sits at index d+1.
     */
    private String getSkipChars(int i) {

        i = i % skipCharCount;

        return skipChars[i];
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (firstIn) {
            firstIn = false;
            textPaint = getPaint();
            final Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            textPaint.setTextAlign(Paint.Align.CENTER);
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            // Actually a centred baseline, not a glyph height; it is also used as the row pitch.
            // Example: height 100, top -30 and bottom 8 give (100-8-30)/2+30 = 61.
            charHeight = (viewHeight - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
            float[] widthArray = new float[4];
            textPaint.setColor(getResources().getColor(R.color.lottery_text_color));
            textPaint.getTextWidths("????", widthArray);
            float charWidth = widthArray[0];
            // With Align.CENTER, x at half the width centres the text; the baseline is raised 4px,
            // the same offset drawDigits uses.
            drawTextIfVisible(canvas, getText().toString(), viewWidth / 2, charHeight - 4, textPaint);
        } else {
            drawDigits(canvas);
        }

    }

    private void drawDigits(Canvas canvas) {
        int tmpIndex;
        if (isSpinning) {
            tmpIndex = currentIndex % skipCharCount;
            String drawText = "" + getSkipChars(tmpIndex);
            // Draws the current character and the next one a row above it. Example: value 0.5 and
            // charHeight 61 give scrollOffset 335.5 and index 5, so "4" is drawn at y 87.5 and "5"
            // at 26.5.
            drawTextIfVisible(canvas, drawText, viewWidth / 2, scrollOffset - (tmpIndex % skipCharCount) * charHeight + charHeight - 4, textPaint);

            drawText = "" + getSkipChars(tmpIndex + 1);
            drawTextIfVisible(canvas, drawText, viewWidth / 2, scrollOffset - (tmpIndex % skipCharCount) * charHeight - 4, textPaint);
        } else {
            tmpIndex = currentIndex % skipCharCount;
            // Row count comes from animatedFraction, keeping it in step with scrollOffset, while
            // the characters come from currentIndex, which includes the text offset.
            int animatedIndex = (int) (skipCharCount * animatedFraction);



            String drawText = "" + getSkipChars(tmpIndex);
            drawTextIfVisible(canvas, drawText, viewWidth / 2, scrollOffset - animatedIndex * charHeight + charHeight - 4, textPaint);

            drawText = "" + getSkipChars(tmpIndex+1);
            drawTextIfVisible(canvas, drawText, viewWidth / 2, scrollOffset - animatedIndex * charHeight - 4, textPaint);
        }
    }

    private void drawTextIfVisible(Canvas canvas, String text, float x, float y, Paint paint) {
        // Skips glyphs lying more than one view height above or below the view.
        if (y >= -viewHeight && y <= 2 * viewHeight) {
            canvas.drawText("" + text, x, y, paint);
        }
    }

    private void startLoop() {
        // Removing listeners before cancel() keeps the cancel from firing the end callback; it
        // also stops update listeners from piling up across repeated starts.
        cancelAnimators();
        loopAnimator.setDuration(1000);
        loopAnimator.setRepeatCount(4);
        loopAnimator.addUpdateListener(loopUpdateListener);
        loopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Strips the loop's listeners, then runs the deceleration once.
                cancelAnimators();
                startDecel();
            }
        });
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.start();
    }

    private void startDecel() {
        decelAnimator.setDuration(2000);
        decelAnimator.addUpdateListener(decelUpdateListener);
        decelAnimator.setInterpolator(new DecelerateInterpolator());
        decelAnimator.start();
    }

    private ValueAnimator.AnimatorUpdateListener decelUpdateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    isSpinning = false;
                    float value = (Float) animation.getAnimatedValue();
                    animatedFraction = value;
                    // At value 1, scrollOffset is 11 rows, so the glyph lands at charHeight-4,
                    // where the static text sat.
                    scrollOffset = skipCharCount * value * charHeight;
                    // The text must parse as an integer, otherwise NumberFormatException is
                    // thrown. Example: text "7" at value 1 gives index 19, which wraps to 8, which
                    // is "7", so the roll ends on the original digit.
                    currentIndex = (int) (skipCharCount * value + ( Integer.parseInt(text) + 1));
                    invalidate();
                }
            };

    private void cancelAnimators() {
        if (loopAnimator != null) {
            loopAnimator.removeAllUpdateListeners();
            loopAnimator.removeAllListeners();
            loopAnimator.cancel();
        }
        if (decelAnimator != null) {
            decelAnimator.removeAllUpdateListeners();
            decelAnimator.removeAllListeners();
            decelAnimator.cancel();
        }
    }

    public void stopRolling() {
        cancelAnimators();
    }

    public void startRolling() {
        // The text is captured here, so the value it settles on is the text at the moment the roll
        // starts.
        text = this.getText().toString();
        startLoop();
    }

    public void startRoll() {
        startRolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animators from invalidating a view that is no longer attached.
        stopRolling();
    }


    private ValueAnimator.AnimatorUpdateListener loopUpdateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each pass walks currentIndex from 0 to 10, covering all 11 characters every
                    // second.
                    isSpinning = true;
                    float value = (Float) animation.getAnimatedValue();
                    scrollOffset = skipCharCount * value * charHeight;
                    currentIndex = (int) (skipCharCount * value);
                    invalidate();
                }
            };


    /**
     * The last value from the deceleration, read by drawDigits only while isSpinning is false.
     */
    private float animatedFraction = 0;

    /**
     * Passing true makes the next draw show plain text again and re-cache the metrics; passing
     * false sends it to drawDigits.
     */
    public void setFirstIn(boolean isfirst_in) {
        firstIn = isfirst_in;
        invalidate();
    }
}
