/*
 * A vertical letter index bar drawn along the right edge of a view. Letters come from a
 * string-array resource at construction and can be replaced through setLetters; onMeasure then
 * places the letter column in bounds, centering it when the letters need less than the full
 * height. Touches map a y position to a letter index and report changes to an
 * OnLetterChangeListener. While a finger is down, animatedProgress slides a large indicator from
 * beyond the right edge to the view's center. onDraw paints the column, the indicator, and a
 * highlighted circle and letter for the current index.
 */
package com.obdario.me.view.view.azList;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.TextMeasureUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AZSideBarView extends View {

    private List<String> letters;

    private TextPaint textPaint;
    private Paint circlePaint;
    private RectF bounds;
    /**
     * At 0 the indicator sits outside the right edge, at 1 it sits at the view's center, and
     * values in between slide it.
     */
    private float animatedProgress;
    private ValueAnimator animator;

    /**
     * currentIndex is -1 when no letter is selected. previousIndex holds its value at the start of
     * each touch event, and touchedIndex is the letter under the finger, which may be out of
     * range.
     */
    private int previousIndex, currentIndex, touchedIndex;

    private int normalTextColor;
    private int normalTextSize;
    private int selectedTextColor;
    private int selectedTextSize;
    private int circleTextColor;
    private int circleTextSize;
    private int circleRadius;
    private int circleColor;
    /**
     * A value of 0 draws a circle indicator; any other value draws a square with the same radius.
     */
    private int indicatorShape;
    private int letterPadding;
    private int sideMargin;
    private int itemSpacing;

    private OnLetterChangeListener listener;

    public AZSideBarView(Context context) {
        this(context,null);
    }

    public AZSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AZSideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化控件属性
     * @param attrs
     * @param defStyleAttr
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.AZSideBarView, defStyleAttr, 0);
        ta.getColor(0, Color.parseColor("#F9F9F9"));
        ta.getColor(11, Color.parseColor("#000000"));
        normalTextColor = ta.getColor(12, Color.parseColor("#969696"));
        normalTextSize = ta.getDimensionPixelOffset(13, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,10,getResources().getDisplayMetrics()));
        selectedTextColor = ta.getColor(9, Color.parseColor("#FF0000"));
        selectedTextSize = ta.getDimensionPixelOffset(10, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,10,getResources().getDisplayMetrics()));
        circleTextColor = ta.getColor(7, Color.parseColor("#FFFFFF"));
        circleTextSize = ta.getDimensionPixelOffset(8, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,getResources().getDisplayMetrics()));
        circleRadius = ta.getDimensionPixelOffset(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));
        circleColor = ta.getColor(4, Color.parseColor("#bef9b81b"));
        indicatorShape = ta.getInteger(6, 0);
        letterPadding = ta.getDimensionPixelOffset(3, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics()));
        sideMargin = ta.getDimensionPixelOffset(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,getResources().getDisplayMetrics()));
        itemSpacing = ta.getDimensionPixelOffset(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics()));
        // Zero spacing falls back to twice the normal text size so the column fits one letter. For
        // example, 10 sp at density 3 is 30 px, which gives a 60 px column.
        if(itemSpacing == 0) {
            itemSpacing = normalTextSize * 2;
        }
        ta.recycle();
    }

    /**
     * 初始化画笔及字母导航
     */
    private void initPaints() {
        //初始化字母导航
        letters = Arrays.asList(getContext().getResources().getStringArray(2130903055));

        //初始化字体画笔
        textPaint = new TextPaint();

        //初始化圆圈画笔,设置抗锯齿
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        // Starts with nothing selected, so none of the selection drawing runs before the first
        // touch.
        currentIndex = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLogs.e("Jordan","onMeasure-size=="+(letters != null ? letters.size():0));
        if (bounds == null) {
            bounds = new RectF();
        }
        // The column is itemSpacing wide and ends sideMargin from the right edge.
        float mLeft = getMeasuredWidth() - itemSpacing - sideMargin;
        float mRight = getMeasuredWidth() - sideMargin;
        float mTop = sideMargin;
        float mBottom = getMeasuredHeight() - sideMargin;
        float currentHeight = 0;
        // mBottom plus mTop equals the measured height, because the two margins cancel.
        float totalHeight = mBottom + mTop;
        if (letters != null) {
            // Each letter gets 20 dp. Example: a height of 1000 px, a margin of 18 px, density 3
            // and 10 letters give 600 px, so the offset is 200 and the column runs from 218 to
            // 782.
            currentHeight = DeviceUiUtils.dipToPx(ApplicationBase.instance,20) * letters.size();
            verticalOffset = 0;
            if (currentHeight < totalHeight) {
                // Also used to map touches. It stays 0 when the letters fill the
                // height.
                verticalOffset = (totalHeight - currentHeight) / 2;
                mTop += verticalOffset;
                mBottom -= verticalOffset;
            }
            bounds.set(mLeft, mTop, mRight, mBottom);
        } else {
            bounds.set(mLeft, mTop, mRight, mBottom);
        }
    }
    
    float verticalOffset;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();

        previousIndex = currentIndex;
        // The index comes from the y after the offset, scaled by the column height. With the
        // column above (height 564, offset 200), y 500 gives 300 / 564 × 10 = 5.3, which selects
        // letter 5. This runs before the action check, so every event needs bounds and letters
        // already set by measuring.
        touchedIndex = (int) ((y-verticalOffset) / bounds.height() * letters.size());

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is taken only when it starts at or right of the column's left edge
                // and within its vertical range. Returning false lets other views receive it.
                if (x < bounds.left || y < bounds.top || y > bounds.bottom) {
                    return false;
                }
                animateTo(1);
                return true;
            case MotionEvent.ACTION_MOVE:
                notifyIndexChanged();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is reported before the selection is cleared, so lifting the
                // finger on a new letter still notifies the listener.
                notifyIndexChanged();
                animateTo(0);
                currentIndex = -1;
                return true;
        }
        return true;
    }

    private void notifyIndexChanged() {
        // Repeated events over the same letter fire no callback, because previousIndex already
        // equals the index; indices outside the list are ignored.
        if (previousIndex != touchedIndex && touchedIndex >= 0 && touchedIndex < letters.size()) {
            currentIndex = touchedIndex;
            if (listener != null) {
                listener.onLetterChanged(letters.get(currentIndex));
            }
        }
    }

    /**
     * One animator is reused. Cancelling it and clearing its listeners first stops an earlier
     * run's listener from still writing progress and firing callbacks.
     */
    private void animateTo(float toProgress) {
        if (animator == null) {
            animator = new ValueAnimator();
        }
        animator.cancel();
        animator.removeAllUpdateListeners();
        animator.setDuration(1L);
        animator.setFloatValues(toProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (float) animation.getAnimatedValue();
                // On reaching 1 after a touch down, the same check as notifyIndexChanged selects
                // the letter under the finger, so a tap without movement still reports it.
                if(animatedProgress == 1.0f) {
                    if (previousIndex != touchedIndex && touchedIndex >= 0 && touchedIndex < letters.size()) {
                        currentIndex = touchedIndex;
                        if (listener != null) {
                            listener.onLetterChanged(letters.get(currentIndex));
                        }
                    }
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the highlight circle must come after the normal letters to cover the
        // letter beneath it, and the selected letter comes last so it sits on top.
        drawLetters(canvas);

        drawIndicator(canvas);
        drawSelectedCircle(canvas);
        drawSelectedLetter(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        // Example: a width of 200 and a radius of 72 give toX 272 and fromX 100, so at progress
        // 0.5 the center is 272 − 172 × 0.5 = 186. At progress 0 the shape's left edge just meets
        // the view's right edge.
        float fromX = getMeasuredWidth() / 2;
        float toX = getMeasuredWidth() + circleRadius;
        float currentX = toX - (toX - fromX) * animatedProgress;
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
        if(indicatorShape == 0) {
            // The indicator stays at the vertical center of the view whichever letter is selected.
            canvas.drawCircle(currentX, getMeasuredHeight()/2.0f, circleRadius,circlePaint);
        } else {
            canvas.drawRect(currentX - circleRadius, getMeasuredHeight()/2.0f - circleRadius,
                    currentX + circleRadius, getMeasuredHeight()/2.0f + circleRadius, circlePaint);
        }
        if (currentIndex != -1) {
            String text = letters.get(currentIndex);

            float y = TextMeasureUtil.getBaselineOffsetForSize(getMeasuredHeight()/2.0f,textPaint,circleTextSize);
            textPaint.setColor(circleTextColor);
            textPaint.setTextSize(circleTextSize);
            textPaint.setFakeBoldText(true);
            textPaint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(text, currentX, y, textPaint);
        }
    }

    private void drawLetters(Canvas canvas) {
        float bw = bounds.bottom - bounds.top;
        // The column height, minus letterPadding at top and bottom, is split into one equal slot
        // per letter. Example: 564 px, padding 6 and 10 letters give 55.2 px slots, with letter
        // 0's center at top + 6 + 27.6.
        float bh = (bw - letterPadding * 2) / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            float y = TextMeasureUtil.getBaselineOffsetForSize(bounds.top+letterPadding+i*bh+bh/2,textPaint,normalTextSize);
            float cx;
            cx = bounds.left + (bounds.right - bounds.left) / 2;

            textPaint.setColor(normalTextColor);
            textPaint.setTextSize(normalTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(letters.get(i), cx, y, textPaint);
        }
    }

    /**
     * 绘制选中字母
     * @param canvas
     */
    private void drawSelectedLetter(Canvas canvas) {
        if (currentIndex != -1) {

            textPaint.setColor(selectedTextColor);
            textPaint.setTextSize(selectedTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            float cx;
            float bw = (bounds.bottom - bounds.top);
            float bh = (bw - letterPadding * 2) / letters.size();

            cx = bounds.left + (bounds.right - bounds.left) / 2;
            // Uses the same slot center as drawLetters so the highlight lines up with the letter
            // it replaces.
            float y = TextMeasureUtil.getBaselineOffsetForSize(bounds.top + letterPadding + currentIndex * bh + bh / 2,textPaint,normalTextSize);

            canvas.drawText(letters.get(currentIndex), cx, y, textPaint);
        }
    }

    /**
     * 绘制选中字母背景圈
     * @param canvas
     */
    private void drawSelectedCircle(Canvas canvas) {
        if (currentIndex != -1) {
            textPaint.setColor(getResources().getColor(2131100451));
            textPaint.setTextSize(selectedTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            float cx;
            float bw = (bounds.bottom - bounds.top);
            float bh = (bw - letterPadding * 2) / letters.size();

            cx = bounds.left + (bounds.right - bounds.left) / 2;
            float y = TextMeasureUtil.getBaselineOffsetForSize(bounds.top + letterPadding + currentIndex * bh + bh / 2,textPaint,normalTextSize);

            String text = letters.get(currentIndex);
            float w = TextMeasureUtil.getTextWidth(text, textPaint, selectedTextSize);
            float h = TextMeasureUtil.getTextHeight(text, textPaint);

            // The radius is the larger of the text's width and height, and the circle is centered
            // half a text height above the baseline.
            float radius = w > h ? w : h;
            canvas.drawCircle(cx, y-h/2, radius, textPaint);
        }
    }

    /**
     * 刷新字母列表
     * @param letters
     */
    public void setLetters(ArrayList<String> letters) {
        // Null or empty lists are ignored and keep the current letters. A single letter hides the
        // bar and also keeps the old list.
        if (letters != null && letters.size() > 0) {
            if (letters.size() == 1) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                this.letters = letters;
                // Layout is requested because onMeasure recomputes bounds and verticalOffset from
                // the list size.
                requestLayout();
                invalidate();
            }
        }
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the letter string each time the selected letter changes.
     */
    public interface OnLetterChangeListener {
        void onLetterChanged(String str);
    }

}
