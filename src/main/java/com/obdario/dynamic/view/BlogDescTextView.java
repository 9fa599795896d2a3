/*
 * A text view for blog descriptions that adds about 2 dp between lines, in one of two ways chosen
 * by setNewLineGap. With the flag off it uses extra line spacing. With it on, setText wraps the
 * text in a span that raises the ascent of every line after the first. The flag affects only later
 * setText calls, so it should be set before the text.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class   BlogDescTextView extends AppCompatTextView {
    private boolean newLineGap;

    public BlogDescTextView(@NonNull Context context) {
        super(context);
    }

    public BlogDescTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlogDescTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CharSequence decorateText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Text that already carries the span is returned as is, so setting decorated text again
        // does not stack the gap.
        if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ExtraAscentSpan.class).length > 0) {
            return text;
        }
        // For example, density 2.75 gives round(5.5) = 6 px.
        int extraAscent = Math.round(2f * getResources().getDisplayMetrics().density);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ExtraAscentSpan(extraAscent), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setNewLineGap(boolean newLineGap) {
        this.newLineGap = newLineGap;
        float extra = 2f * getResources().getDisplayMetrics().density;
        // With the span in use the spacing is zeroed, so the gap is not added twice.
        setLineSpacing(newLineGap ? 0f : extra, 1f);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(newLineGap ? decorateText(text) : text, type);
    }

    private static final class ExtraAscentSpan implements LineHeightSpan {
        private final int extraAscent;

        private ExtraAscentSpan(int extraAscent) {
            this.extraAscent = extraAscent;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
            // v equals spanstartv only on the span's first line, which keeps its normal height.
            // The span covers the whole text, so that line is the text's first line.
            if (v == spanstartv) {
                return;
            }
            fm.ascent -= extraAscent;
            fm.top -= extraAscent;
        }
    }
}
