package shared.core.dynamic.view.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Movement method of a comment line: a ClickableSpan under the finger gets a pressed background
 * (clickedColorRes) and is clicked on release; a tap elsewhere on the line is left to the line's
 * own click listener, which asks shouldPassClick().
 */
public class ClickableMovementMethod extends BaseMovementMethod {

    private final int clickedColorRes;
    private final int textColorRes;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBackground;
    private boolean passClick = true;

    public ClickableMovementMethod(int clickedColorRes, int textColorRes) {
        this.clickedColorRes = clickedColorRes;
        this.textColorRes = textColorRes;
    }

    /** True when the last tap did not land on a span, so the whole line's click should run. */
    public boolean shouldPassClick() {
        return passClick;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan[] spans = spansAt(widget, buffer, event);
            if (spans.length > 0) {
                pressedSpan = spans[0];
                passClick = false;
                pressedBackground = new BackgroundColorSpan(ContextCompat.getColor(widget.getContext(), clickedColorRes));
                buffer.setSpan(pressedBackground, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            } else {
                pressedSpan = null;
                passClick = true;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                ClickableSpan[] spans = spansAt(widget, buffer, event);
                if (spans.length > 0 && spans[0] == pressedSpan) {
                    pressedSpan.onClick(widget);
                }
            } else {
                // A tap outside the names: the line itself handles it.
            }
            clearPressed(buffer);
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(buffer);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void clearPressed(Spannable buffer) {
        if (pressedBackground != null) {
            buffer.removeSpan(pressedBackground);
            pressedBackground = null;
        }
        pressedSpan = null;
        Selection.removeSelection(buffer);
    }

    private static ClickableSpan[] spansAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(offset, offset, ClickableSpan.class);
    }
}
