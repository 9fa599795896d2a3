/*
 * Draws one line of text with a keyword in a second colour, shortening it with "..." so the
 * keyword stays visible when the text is wider than the view. setHighlightText stores the full
 * text and keyword and requests layout. onMeasure restores the full text and sizes the view from
 * it. onDraw calls getShowText, which picks an end, start or two-sided cut and records the choice
 * in ellipsisMode, then draws the result as up to three coloured pieces that share one Paint.
 */
package com.obdario.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

public class HightLightTextView extends View {


    /**
     * text is the string actually drawn, rebuilt from sourceText on each draw. keyword becomes ""
     * in onMeasure when it is null or empty, and contains and indexOf later rely on that.
     */
    private String text, keyword;
    /**
     * The full text last passed to setHighlightText. getShowText shortens a copy of it into text.
     */
    private String sourceText;
    /**
     * 0 means no cut, 1 a leading ellipsis, 2 a trailing one, 3 both. Only the truncate helpers
     * set it, so getShowText has to clear it first.
     */
    private int ellipsisMode = 0;

    private int normalColor;
    private int highlightColor;
    private float textSize;
    private Paint paint;

    public HightLightTextView(Context context) {
        this(context, null);
    }

    /**
     * Uses the ink bounds of the text plus horizontal padding, so the result compares directly
     * with getWidth(). Empty or null text gives 0 with no padding.
     */
    private int measureTextWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Rect mBound = new Rect();
        paint.getTextBounds(text, 0, text.length(), mBound);
        return mBound.width() + getPaddingLeft() + getPaddingRight();
    }

    /**
     * Width without padding, used to step the x position between drawn pieces.
     */
    private int segmentWidth(String segment) {
        if (TextUtils.isEmpty(segment)) {
            return 0;
        }
        return measureTextWidth(segment) - getPaddingLeft() - getPaddingRight();
    }


    /**
     * Drops one more character from the end on each pass and appends ELLIPSIS until the width
     * fits. For example, "abcdef" becomes "abcde...", then "abcd...". wholeTextWidth only decides
     * whether to start. The loop stops before zero characters remain and returns the last
     * candidate. A one-character source comes back unchanged, with ellipsisMode untouched.
     */
    private String truncateEnd(int wholeTextWidth, String sourceText) {
        String shownText = sourceText;
        if (wholeTextWidth > getWidth()) {
            int positionToAppend = 1;
            while (wholeTextWidth > getWidth()) {
                int subLen = sourceText.length() - positionToAppend;//如果文本长度小于0，则直接跳出循环
                if (subLen <= 0) {
                    break;
                }
                shownText = sourceText.substring(0, subLen) + ELLIPSIS;
                ellipsisMode = 2;
                wholeTextWidth = measureTextWidth(shownText);
                positionToAppend ++;
            }
        }
        return shownText;
    }

    /**
     * Same stepping from the front: "abcdef" becomes "...bcdef", then "...cdef". At least one
     * source character is kept, even if the result is still too wide.
     */
    private String truncateStart(int wholeTextWidth, String sourceText) {
        String shownText = sourceText;
        if (wholeTextWidth > getWidth()) {
            int positionToRemove = 1;
            while (wholeTextWidth > getWidth() && positionToRemove < sourceText.length()) {
                shownText = ELLIPSIS + sourceText.substring(positionToRemove, sourceText.length());
                ellipsisMode = 1;
                wholeTextWidth = measureTextWidth(shownText);
                positionToRemove ++;
            }
        }
        return shownText;
    }

    /**
     * Like truncateStart, but with ELLIPSIS on both sides, so each candidate is six characters
     * longer than its kept slice.
     */
    private String truncateBothEnds(int wholeTextWidth, String sourceText) {
        String shownText = sourceText;
        if (wholeTextWidth > getWidth()) {
            int positionToRemove = 1;
            while (wholeTextWidth > getWidth() && positionToRemove < sourceText.length()) {
                shownText = ELLIPSIS + sourceText.substring(positionToRemove, sourceText.length()) + ELLIPSIS;
                ellipsisMode = 3;
                wholeTextWidth = measureTextWidth(shownText);
                positionToRemove ++;
            }
        }
        return shownText;
    }

    /**
     * Must run after the attributes are read, because it copies normalColor and textSize into the
     * paint.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setPaintColor(normalColor);
        paint.setTextSize(textSize);
    }


    // 文字处理
    private void getShowText() {
        // Needs the laid-out width, which is why it runs from onDraw. It starts again from the
        // full text on every draw and stores the shortened string in text. An empty
        // keyword is contained in every string and ends up as plain end truncation.
        this.text = this.sourceText;
        ellipsisMode = 0;
        int textWidth = measureTextWidth(this.text);
        if (this.text.contains(this.keyword)) {//整个文字包含关键字
            if (textWidth > getWidth()) {//简单算法，判断文字整个宽度是否超过控件，省点性能
                int keywordWidth = measureTextWidth(keyword);
                if (keywordWidth > getWidth()) {//如果连关键字宽度都超过控件宽度，则直接裁关键字
                    this.text = truncateEnd(textWidth, keyword);
                } else if (keywordWidth == getWidth()) {//关键字宽度刚好等于控件宽度
                    this.text = this.keyword;
                } else {//其他情况
                    // 从后往前裁剪
                    String shownText = truncateEnd(textWidth, this.text);
                    // index is the position just past the first keyword in the full text. The end
                    // cut is kept only if it still contains the keyword and is longer than index.
                    // For example, "ab KEY cdefgh" with keyword "KEY" gives index 6, and the cut
                    // "ab KEY c..." (length 11) is kept.
                    int index = this.text.indexOf(this.keyword) + this.keyword.length();
                    if (index < shownText.length()  && shownText.contains(this.keyword)) {//如果原文字的关键字在截后面就直接采用这个字符串
                        this.text = shownText;
                    } else {
                        // The keyword is not at the very end, so the text is cut just after it and
                        // trimmed from the front, with the trailing ellipsis marking the removed
                        // tail.
                        if (index < this.text.length()) {//从前往后把关键字前裁至可视
                            shownText = this.text.substring(0, this.text.indexOf(this.keyword) + this.keyword.length());
                            this.text = truncateBothEnds(textWidth, shownText);
                        } else {//从前往后裁剪
                            // The keyword ends the text, so this substring is the whole text and
                            // only a leading ellipsis is needed.
                            shownText = this.text.substring(0, this.text.indexOf(this.keyword) + this.keyword.length());
                            this.text = truncateStart(textWidth, shownText);
                        }
                    }
                }
            }
        } else {//不包含，直接从后往前裁剪
            this.text = truncateEnd(textWidth, this.text);
        }
    }

    private static final String ELLIPSIS = "...";

    private void setPaintColor(int color) {
        paint.setColor(color);
    }

    /**
     * Stores both copies and requests layout; onMeasure then resets text and turns null values
     * into "".
     */
    public void setHighlightText(String text, String keyword) {
        this.text = text;
        this.sourceText = text;
        this.keyword = keyword;
        this.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        getShowText();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the font box vertically. With top -30, bottom 8 and height 60, the baseline is
        // 38/2 - 8 + 30 = 41.
        int baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom + getHeight() / 2;
        int x = getPaddingLeft();
        // This is the position in the shortened string. It is -1 when the cut removed the keyword,
        // and then everything is drawn in normalColor.
        int index = text.indexOf(keyword);
        AppLogs.e("Dana", "getHeight==" + getHeight() + " textHeight==" + (fontMetricsInt.bottom - fontMetricsInt.top) + " x==" + x);
        boolean isAllTextHighLight = false;
        // When the content left between the ellipses is only part of the keyword, the whole
        // string, ellipses included, is drawn in highlightColor.
        switch (ellipsisMode) {
            case 1://如果关键字在后面，并且在裁剪后的文字中后半截还存在
                // replaceFirst takes a regex, so this drops the first three characters, which in
                // mode 1 are the leading ellipsis.
                String str = text.replaceFirst(ELLIPSIS, "");
                isAllTextHighLight = keyword.contains(str);
                break;
            case 2:
                int ellipsisIndex = text.lastIndexOf(ELLIPSIS);
                if (ellipsisIndex > 0) {
                    str = text.substring(0, ellipsisIndex);
                    isAllTextHighLight = keyword.contains(str);
                }
                break;
            case 3:
                int start = text.indexOf(ELLIPSIS);
                int end = text.lastIndexOf(ELLIPSIS);
                if (start >= 0 && end > start) {
                    str = text.substring(start + ELLIPSIS.length(), end);
                    isAllTextHighLight = keyword.contains(str);
                }
                break;
        }

        if (isAllTextHighLight) {
            setPaintColor(highlightColor);
            canvas.drawText(text, x, baseline, paint);
        } else {
            if (index >= 0) {
                // Splits at the first keyword occurrence. With an empty keyword, head and
                // highlight are empty and the whole text is drawn as the tail at paddingLeft + 3.
                String textNormalHead = text.substring(0, index);
                String textHighLight = text.substring(index, index + keyword.length());
                String textNormalEnd = text.substring(index + keyword.length(), text.length());
                if (!TextUtils.isEmpty(textNormalHead)) {
                    setPaintColor(normalColor);
                    canvas.drawText(textNormalHead, x, baseline, paint);
                }
                if (!TextUtils.isEmpty(textHighLight)) {
                    // Each step adds the previous segment's width and a 3 px gap.
                    x += segmentWidth(textNormalHead) + 3;
                    setPaintColor(highlightColor);
                    canvas.drawText(textHighLight, x, baseline, paint);
                }
                if (!TextUtils.isEmpty(textNormalEnd)) {
                    x += segmentWidth(textHighLight) + 3;
                    setPaintColor(normalColor);
                    canvas.drawText(textNormalEnd, x, baseline, paint);
                }
            } else {
                setPaintColor(normalColor);
                canvas.drawText(text, x, baseline, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each pass starts from the full text, discarding the last shortened string.
        text = sourceText;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // For wrap_content height, the view asks for the font's top-to-bottom height plus vertical
        // padding; other modes keep the spec size.
        if (MeasureSpec.AT_MOST == heightMode) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            heightSize = fontMetricsInt.bottom - fontMetricsInt.top;
            heightSize += getPaddingBottom();
            heightSize += getPaddingTop();

        }

        // For wrap_content width, the view asks for the full unshortened text width plus padding.
        // If the parent gives less, onDraw shortens the text.
        if (MeasureSpec.AT_MOST == widthMode) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            widthSize = bounds.width();
            widthSize += getPaddingLeft();
            widthSize += getPaddingRight();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    public HightLightTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HightLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HightLightTextView, defStyleAttr, 0);
        normalColor = typedArray.getColor(R.styleable.HightLightTextView_normalTextColor, Color.WHITE);
        highlightColor = typedArray.getColor(R.styleable.HightLightTextView_highlightTextColor, Color.WHITE);
        // getDimension returns pixels, and the 12.0f fallback is used directly as a pixel size.
        textSize = typedArray.getDimension(R.styleable.HightLightTextView_textSize, 12.0f);
        typedArray.recycle();
        initPaint();
    }
}
