/*
 * Replaces the normal TextView drawing entirely with a vertical layout drawn through its own
 * Paint, while the TextView still supplies text, hint, size, padding and line height. The Paint
 * copies the text size only once in the constructor, so later setTextSize calls do not change the
 * drawn size, while setTextColor is forwarded to it. When the text is empty, the hint is drawn one
 * char per row with no row limit and no symbol grouping.
 */
package com.obdario.threestone.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Draws the text vertically, one row per character, each row centred horizontally. Up to maxLength
 * rows are drawn, then "⋮". Runs of symbol characters are grouped so that up to two chars share
 * one row, or three when a surrogate pair would otherwise be split.
 */
public class SingleTextView extends TextView {
    /**
     * Separate from the TextView's own paint; its text size is fixed when the view is constructed.
     */
    private Paint paint = new Paint();
    /**
     * Holds symbol chars waiting to be drawn together on one row; cleared at the start of every
     * draw.
     */
    private StringBuilder textBuffer = new StringBuilder();
    private int maxLength = 5;

    public SingleTextView(Context context) {
        this(context, null);
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Runs after the superclass constructor, so getTextSize() already reflects any size given in
     * the layout attributes.
     */
    private void initPaint() {
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (getPaint() != null) {
            paint.setColor(getPaint().getColor());
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textBuffer.setLength(0);
        // A null text skips this branch and the one below, so nothing is drawn at all.
        if (getText() != null && getText().toString().length() == 0) {
            if (getHint() != null && getHint().toString().length() > 0) {
                for (int i = 0; i < getHint().toString().length(); i++) {
                    float width = paint.measureText(String.valueOf(getHint().charAt(i)));
                    // x centres the glyph: width 100, glyph width 20 and left padding 4 give 50 -
                    // 10 + 4 = 44; the baseline for row i sits at top padding plus (i + 1) line
                    // heights.
                    canvas.drawText(String.valueOf(getHint().charAt(i)), getWidth() / 2 - width / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (i + 1), paint);
                }
            }
            return;
        }
        try {
            if (getText() != null) {
                // Counts the rows drawn so far and picks the baseline of the next one.
                int index = 0;
                for (int i = 0; i < getText().toString().length(); i++) {
                    // Symbol chars still pending in textBuffer are dropped when the limit is
                    // reached here.
                    if (index >= maxLength) {
                        float ellipsisWidth = paint.measureText("⋮");
                        canvas.drawText("⋮", getWidth() / 2 - ellipsisWidth / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (index + 1), paint);
                        return;
                    }
                    if (isSymbolCodePoint(getText().charAt(i))) {
                        textBuffer.append(getText().charAt(i));
                    } else {
                        // A regular char first flushes pending symbols as their own row, which can
                        // use up the last allowed row.
                        if (textBuffer.length() > 0) {
                            float width = paint.measureText(textBuffer.toString());
                            canvas.drawText(textBuffer.toString(), getWidth() / 2 - width / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (index + 1), paint);
                            index++;
                            textBuffer.setLength(0);
                        }
                        if (index >= maxLength) {
                            float ellipsisWidth = paint.measureText("⋮");
                            canvas.drawText("⋮", getWidth() / 2 - ellipsisWidth / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (index + 1), paint);
                            return;
                        }
                        float width = paint.measureText(String.valueOf(getText().charAt(i)));
                        canvas.drawText(String.valueOf(getText().charAt(i)), getWidth() / 2 - width / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (index + 1), paint);
                        index++;
                    }
                    // The final flush does not bump index, since the loop ends on this char.
                    if (i == getText().toString().length() - 1 && textBuffer.length() > 0) {
                        float width = paint.measureText(textBuffer.toString());
                        canvas.drawText(textBuffer.toString(), getWidth() / 2 - width / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (index + 1), paint);
                        textBuffer.setLength(0);
                    } else if (textBuffer.length() >= 2 && !Character.isHighSurrogate(textBuffer.charAt(textBuffer.length() - 1))) {
                        float width = paint.measureText(textBuffer.toString());
                        canvas.drawText(textBuffer.toString(), getWidth() / 2 - width / 2 + getPaddingLeft(), getPaddingTop() + getLineHeight() * (index + 1), paint);
                        index++;
                        textBuffer.setLength(0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes effect on the next draw, since no redraw is requested; 0 makes any non-empty text draw
     * only the ellipsis on the first row.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // paint is still null if this override runs from the superclass constructor, before the
        // field initialisers have run.
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * Called with a single char, so each half of a surrogate pair matches the 0xD800 to 0xDFFF
     * range and is buffered as a symbol.
     */
    private static boolean isSymbolCodePoint(int codePoint) {
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0x303D || codePoint == 0x2049 ||
                codePoint == 0x203C || (codePoint >= 0x2000 && codePoint <= 0x200F) ||
                (codePoint >= 0x2028 && codePoint <= 0x202F) || codePoint == 0x205F ||
                (codePoint >= 0x2065 && codePoint <= 0x206F) ||
                (codePoint >= 0x2100 && codePoint <= 0x214F)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2900 && codePoint <= 0x297F)
                || (codePoint >= 0x3200 && codePoint <= 0x32FF)
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || codePoint >= 0x10000;
    }

}
