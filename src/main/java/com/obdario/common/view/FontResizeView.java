package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The font-size slider of the font settings screen (AppFontSettingActivity): a line with one
 * grade per size text (setTexts, e.g. "14", "16", "18", "20", labels drawn above the grades) and
 * a round slider that the user drags. On release the slider snaps to the nearest grade.
 * setSliderGrade places it on a grade (1-based).
 *
 * Every time the slider settles on a grade the listener gets that grade's text as a number (the
 * grade number when the text is not one) and the slider's x in this view's coordinates, so the
 * screen can centre its preview bubble over it.
 */
public class FontResizeView extends View {

    public interface OnFontChangeListener {
        void onFontChanged(int size, float bubbleLeftPos);
    }

    private final List<String> texts = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFontChangeListener listener;
    /** 1-based; 0 before any text is set. */
    private int grade = 0;
    /** The slider's x while dragging; negative when it sits on its grade. */
    private float dragX = -1;
    private final float density;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        sliderPaint.setColor(Color.WHITE);
        sliderPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#33000000"));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }

    public void setTexts(List<String> sizes) {
        texts.clear();
        if (sizes != null) {
            texts.addAll(sizes);
        }
        if (grade > texts.size()) {
            grade = texts.size();
        }
        if (grade == 0 && !texts.isEmpty()) {
            grade = 1;
        }
        invalidate();
    }

    public List<String> getTexts() {
        return texts;
    }

    /** Puts the slider on grade (1-based, clamped to the texts) and reports it. */
    public void setSliderGrade(int grade) {
        if (texts.isEmpty()) {
            return;
        }
        this.grade = Math.max(1, Math.min(grade, texts.size()));
        dragX = -1;
        invalidate();
        if (getWidth() > 0) {
            notifyChanged();
        } else {
            post(this::notifyChanged);
        }
    }

    public int getSliderGrade() {
        return grade;
    }

    private float sliderRadius() {
        return 12 * density;
    }

    private float lineLeft() {
        return getPaddingLeft() + sliderRadius();
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - sliderRadius();
    }

    private float lineY() {
        return getHeight() - getPaddingBottom() - sliderRadius() - 2 * density;
    }

    /** The x of a grade (1-based) on the line. */
    public float gradeX(int grade) {
        if (texts.size() <= 1) {
            return lineLeft();
        }
        return lineLeft() + (lineRight() - lineLeft()) * (grade - 1) / (texts.size() - 1);
    }

    private int nearestGrade(float x) {
        int best = 1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 1; i <= texts.size(); i++) {
            float d = Math.abs(gradeX(i) - x);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    private void notifyChanged() {
        if (listener == null || grade < 1 || grade > texts.size()) {
            return;
        }
        int size;
        try {
            size = Integer.parseInt(texts.get(grade - 1).trim());
        } catch (NumberFormatException e) {
            size = grade;
        }
        listener.onFontChanged(size, gradeX(grade));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts.isEmpty()) {
            return;
        }
        float y = lineY();
        canvas.drawLine(lineLeft(), y, lineRight(), y, linePaint);
        float tick = 4 * density;
        for (int i = 1; i <= texts.size(); i++) {
            float x = gradeX(i);
            canvas.drawLine(x, y - tick, x, y + tick, linePaint);
            canvas.drawText(texts.get(i - 1), x, y - sliderRadius() - 6 * density, textPaint);
        }
        float sliderX = dragX >= 0 ? dragX : gradeX(grade);
        canvas.drawCircle(sliderX, y, sliderRadius(), sliderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (texts.isEmpty() || !isEnabled()) {
            return false;
        }
        float x = Math.max(lineLeft(), Math.min(event.getX(), lineRight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int newGrade = nearestGrade(x);
                dragX = -1;
                grade = newGrade;
                invalidate();
                notifyChanged();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
