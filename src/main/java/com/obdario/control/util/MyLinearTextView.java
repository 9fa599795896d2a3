package com.obdario.control.util;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.common.interfaces.ResultCallback;

/**
 * A text shown in the lines the layout allows: when it does not fit, a tap on it reports 1001
 * (with the full text) to the callback, so the screen can show all of it.
 */
public class MyLinearTextView extends AppCompatTextView {

    public MyLinearTextView(Context context) {
        super(context);
    }

    public MyLinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextWithCallback(final String text, final ResultCallback callback) {
        setText(text);
        setOnClickListener(null);
        post(() -> {
            Layout layout = getLayout();
            if (layout == null || callback == null) {
                return;
            }
            int lines = layout.getLineCount();
            boolean cut = lines > getMaxLines() || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
            if (cut) {
                setOnClickListener(v -> callback.callback(1001, text));
            }
        });
    }
}
