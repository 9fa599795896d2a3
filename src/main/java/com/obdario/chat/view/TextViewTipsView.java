package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A warning line over a call: text set on it shows for a few seconds, then the line hides again.
 * stop and release cancel the pending hide and hide it at once.
 */
public class TextViewTipsView extends AppCompatTextView {
    private static final long SHOW_MILLIS = 5000L;
    private Runnable hideRunnable;

    public TextViewTipsView(Context context) {
        super(context);
    }

    public TextViewTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Also called while the view is being built, before a tip can be shown.
        if (!isAttachedToWindow() && hideRunnable == null && TextUtils.isEmpty(text)) {
            return;
        }
        if (hideRunnable == null) {
            hideRunnable = () -> setVisibility(GONE);
        }
        removeCallbacks(hideRunnable);
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        postDelayed(hideRunnable, SHOW_MILLIS);
    }

    public void stop() {
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
        setVisibility(GONE);
    }

    public void release() {
        stop();
    }
}
