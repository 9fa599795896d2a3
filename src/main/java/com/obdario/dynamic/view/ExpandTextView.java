/*
 * Caps text to five lines with a trailing "..." unless expanded, and reports through a callback
 * whether the text was cut, fit or shown in full. Text is bound with bindText or bindWithCallback;
 * onMeasure then lays it out with StaticLayout at the content width, rewrites the displayed text
 * and sets the height to the sum of the kept lines plus padding. setChanged flips the state and
 * requests a layout so onMeasure runs again.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.common.util.StringUtil2;

public class ExpandTextView extends AppCompatTextView {
    public String text;
    public boolean expanded;
    public ExpandCallback callback;

    public final int maxLines = 5;
    public final String ellipsis = "...";

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ExpandCallback {
        void onTruncated();
        void onFits();
        void onExpanded();
    }

    public void bindText(String text, boolean expanded) {
        this.text = text;
        this.expanded = expanded;
        // A no-op callback so onMeasure can call the callback without a null check.
        this.callback = new ExpandCallback() {
            @Override
            public void onTruncated() {}
            @Override
            public void onFits() {}
            @Override
            public void onExpanded() {}
        }; // Default empty callback
        setText(text);
    }

    public void bindWithCallback(String text, boolean expanded, ExpandCallback callback) {
        this.text = text;
        this.expanded = expanded;
        this.callback = callback;
        setText(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Empty text keeps the measurement from super.
        if (StringUtil2.isEmpty(text)) return;

        StaticLayout staticLayout = new StaticLayout(
                text,
                getPaint(),
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0.0f,
                true
        );

        int lineCount = staticLayout.getLineCount();
        if (lineCount > maxLines) {
            if (!expanded) {
                int offset = 0, end = 0;
                float w = getPaint().measureText(ellipsis);
                // Bounds of the fifth line, the last one kept when collapsed.
                offset = staticLayout.getLineStart(maxLines - 1);
                end = staticLayout.getLineEnd(maxLines - 1);
                String line = text.substring(offset, end);
                end = 0;

                // Walks back from the line end until the removed tail is at least as wide as the
                // ellipsis; if no tail is that wide, end stays 0 and the line becomes just the
                // ellipsis.
                for (int i = line.length() - 1; i >= 0; i--) {
                    if (getPaint().measureText(line.substring(i, line.length())) >= w) {
                        end = i;
                        break;
                    }
                }

                line = line.substring(0, end) + ellipsis;
                String t = text.substring(0, offset) + line;
                setText(t);
                callback.onTruncated();
                // Only five lines are counted into the height below.
                lineCount = maxLines; // Adjust line count to match maxLines
            } else {
                setText(text);
                callback.onExpanded();
            }
        } else {
            setText(text);
            callback.onFits();
        }

        int totalHeight = 0;
        for (int i = 0; i < lineCount; i++) {
            Rect lineBounds = new Rect();
            staticLayout.getLineBounds(i, lineBounds);
            totalHeight += lineBounds.height();
        }
        totalHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), totalHeight);
    }

    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        requestLayout(); // Trigger re-measure with new state
    }
}
